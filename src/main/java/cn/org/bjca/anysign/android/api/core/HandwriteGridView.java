/*
 * A scrollable grid of writing cells, one per character of the configured text, where each cell is
 * a SignatureView that records strokes. The constructor sets design-size defaults. initLayout then
 * scales them (applyScale), fits whole columns into the layout width (fitColumns), builds the
 * CellList and adds one row of cell views per grid row. onDraw paints grid lines, state icons and
 * faint guide characters behind the cells. hasInk finds the first unselected cell and scrolls it
 * into view. getRenderedBitmap joins all cell images into one picture, which getFixedSignBitmap
 * returns afterwards.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import cn.org.bjca.anysign.android.api.config.AppConfig;
import cn.org.bjca.anysign.android.api.core.UI.SignatureView;
import cn.org.bjca.anysign.android.api.core.UI.Interface.PageController;
import cn.org.bjca.anysign.android.api.core.UI.Interface.SignViewBase;
import cn.org.bjca.anysign.android.api.core.domain.CommentConfig;

public class HandwriteGridView extends ScrollView implements PageController{
    /**
     * Row height in pixels. applyScale can make it larger than cellWidth to use up leftover layout
     * height.
     */
    int rowHeight;
    int cellWidth;
    int maxColumns;
    private CellList cells;
    private RectF boundsRect;
    private final ViewGroup.LayoutParams layoutParams;
    private int columns;// 列数
    private Paint gridPaint;
    private Paint textPaint;
    private int paddingCells;// 末行空余格数
    private Bitmap resultBitmap;
    public int iconWidth;
    public int iconHeight;
    private final String text;
    private final AppConfig appConfig;
    private final Context context;
    List<SignatureView> cellViews;
    /**
     * Static icons are shared by every instance and by GridCell.getStateBitmap. Each applyScale
     * call replaces them at that instance's icon size.
     */
    private static Bitmap normalBitmap;
    private static Bitmap pressedBitmap;
    private int gridWidth;
    private int gridHeight;
    /**
     * Rows needed for the text, rounded up, e.g. 7 characters in 5 columns give 2.
     */
    private int rowCount;
    /**
     * First row targeted by scrollUp and scrollDown, which move it in steps of 3.
     */
    private int scrollRow;
    private int leftOffset;
    private CommentConfig signConfig;
    private int marginX, marginY, lineWidth, strokeWidth, glyphSize;
    /**
     * Scratch pair that locateCell fills with [row, column]. isCellVisible then overwrites it with
     * pixel offsets.
     */
    private int[] cellPosition;
    /**
     * Index of the first unselected cell found by the last hasInk call, or -1 when every cell is
     * selected.
     */
    int pendingIndex;
    /**
     * Keeps onDraw from painting before initLayout has built the cells and paints.
     */
    private boolean ready;

    public HandwriteGridView(Context context, ViewGroup.LayoutParams layoutParams, int annotationPanelWidth, CommentConfig config) {
        super(context);
        iconWidth = 30;
        iconHeight = 30;
        rowHeight = 225;
        cellWidth = 225;
        // Defaults are at a 225 px design size, so each margin is 0.356 * 225 = 80 before scaling.
        marginX = (int) (0.356 * cellWidth);
        marginY = (int) (0.356 * cellWidth);
        lineWidth = 1;
        strokeWidth = 4;
        glyphSize = (int) Math.min(60, (60F * rowHeight / 225F));
        columns = 5;
        visibleRect = new Rect();
        boundsRect = new RectF();
        cellPosition = new int[2];
        pendingIndex = -1;
        maxColumns = 5;
        ready = false;
        cellViews = new ArrayList<SignatureView>();
        scrollRow = 0;
        text = config.text;

        appConfig = AppConfig.getInstance(context);
        this.context = context;
        this.layoutParams = layoutParams;
        this.leftOffset = annotationPanelWidth;
        this.signConfig = config;
        // Runs last because applyScale and fitColumns read the defaults and leftOffset set above.
        // The text must be non-empty, since buildCells reads its last character. The layout width
        // minus annotationPanelWidth must also be at least one cell, otherwise columns becomes 0
        // and the column modulo divides by zero.
        initLayout(layoutParams, config);
    }

    /**
     * Stretches each axis on its own, so the aspect ratio is not kept. For example, 100x50 to
     * 60x60 scales x by 0.6 and y by 1.2.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float scaleWidth = (float) newWidth / (float) width;

        float scaleHeight = (float) newHeight / (float) height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return bitmap;
    }

    private void drawGrid(Canvas canvas) {
        int y = rowHeight;
        // Number of cells in a partly filled last row. For example, 7 cells in 5 columns leave 2,
        // so that row's bottom line reaches only 2/5 of gridWidth.
        int extraCells = cells.size() % columns;
        for (int i = 0; i < rowCount - 1; i++) {
            canvas.drawLine(0, y, gridWidth, y, gridPaint);
            y += rowHeight;
        }
        if (rowCount > 0) {
            if (extraCells != 0) {
                canvas.drawLine(0, y, gridWidth * extraCells / columns, y,
                        gridPaint);
            } else {
                canvas.drawLine(0, y, gridWidth, y, gridPaint);
            }
        }
        int x = cellWidth;
        for (int i = 0; i < maxColumns - 1; i++) {
            // Column lines to the right of the filled cells of the last row stop one row short.
            // With 5 columns and 3 padding cells, the lines at 3 and 4 cell widths are shortened.
            if (i > maxColumns - 1 - paddingCells) {
                canvas.drawLine(x, 0, x, gridHeight - rowHeight, gridPaint);

            } else {
                canvas.drawLine(x, 0, x, gridHeight, gridPaint);
            }
            x += cellWidth;
        }
        for (int index = 0; index < cells.size(); index++) {
            GridCell cell = cells.getCell(index);
            canvas.drawBitmap(cell.getStateBitmap(), cell.getPosition().x, cell.getPosition().y, gridPaint);
        }
    }

    private void drawCharacters(Canvas canvas) {
        // For a 225 px cell and a 60 px glyph this puts the text at x 82 and baseline 142, about
        // the cell centre. x then moves one cell at a time and resets after every columns cells.
        int textX = (cellWidth - glyphSize) / 2;// 设置字体到格子的x轴距离
        int textY = (rowHeight + glyphSize) / 2;// 设置字体到格子的y轴距离
        for (int index = 0; index < cells.size(); ) {
            canvas.drawText(cells.getCell(index).getText(), textX, textY,
                    textPaint);
            index++;
            if (index % columns != 0) {// 换行
                textX += cellWidth;
            } else {
                textX = (cellWidth - glyphSize) / 2;
                textY += rowHeight;
            }
        }
    }

    private void locateCell(int index) {// 获取坐标
        // For example, index 7 with 5 columns gives row 1, column 2.
        cellPosition[0] = index / columns;
        cellPosition[1] = index % columns;
    }

    private boolean isCellVisible(int index) {// 判断格子是否可见
        locateCell(index);
        getLocalVisibleRect(visibleRect);

        // The compound assignments turn row and column into the cell's top-left pixel position in
        // place before the test. A cell at row 1, column 2 with 225 px cells becomes (450, 225).
        // Only that corner is tested. On success the offsets are made relative to the visible
        // area.
        if (visibleRect.contains(cellPosition[1] *= cellWidth, cellPosition[0] *= rowHeight)) {
            cellPosition[1] -= visibleRect.left;
            cellPosition[0] -= visibleRect.top;
            return true;
        }
        return false;
    }

    @Override
    public Bitmap getRenderedBitmap(int width, int height, int perLine, String content) {
        Bitmap bitmap = null;
        List<Bitmap> cbs = new ArrayList<Bitmap>();
        for (int i = 0; i < cellViews.size(); i++) {
            bitmap = cellViews.get(i).getBitmap();
            // Fits the requested size into one cell by multiplying both sides by the smaller of
            // the two ratios. For example, a 300x150 request with 225 px cells gives ratios 0.75
            // and 1.5, uses 0.75, and yields 225x112.
            if (width >= cellWidth || height >= rowHeight) {
                float scaleW = (float) cellWidth / width;
                float scaleH = (float) rowHeight / height;
                float scale;
                if (scaleW > scaleH) {
                    scale = (float) rowHeight / height;
                } else {
                    scale = (float) cellWidth / width;
                }
                width = (int) (width * scale);
                height = (int) (height * scale);

            }
            // With bold set, the cell's own bitmap is stretched. Otherwise renderCell redraws the
            // cell's recorded points at the target size.
            if (signConfig.bold) {// 图片字体
                bitmap = scaleBitmap(bitmap, width, height);
            } else {
                // 手写字体
                Bitmap newBitmap = renderCell(cellViews.get(i), width, height);
                bitmap = newBitmap;
            }
            cbs.add(bitmap);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Rows are the content length divided by perLine, rounded up. For example, 7 characters
        // with perLine 5 give 2 rows. A single row with fewer cells than perLine gets a canvas
        // only as wide as its cells.
        int yu = content.length() % perLine;
        int hang = content.length() / perLine;
        if (yu != 0) {
            hang += 1;
        }
        resultBitmap = Bitmap.createBitmap(hang == 1 && cells.size() < perLine ? cells.size() * width : width * perLine, hang * height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        int w = 0, h = 0;
        // Places images left to right and moves down one image height after every perLine images.
        // The images come in cellViews order, which matches the cell indices.
        for (int i = 0; i < cells.size(); i++) {
            canvas.drawBitmap(cbs.get(i), w, h, paint);
            if ((i+1) % perLine == 0) {
                w = 0;
                h += height;
            } else {
                w += width;
            }
        }
        // Kept so getFixedSignBitmap returns the last composed image. It is null until this method
        // has run.
        return resultBitmap;
    }


    public Bitmap renderCell(SignatureView signView, int width, int height) {
        int realWidth = signView.getBitmap().getWidth();
        int realHeight = signView.getBitmap().getHeight();
        // A taller-than-wide source raises the target height to keep its ratio. For example, a
        // 100x200 source with width 50 gives height 100.
        if (realHeight > realWidth) {
            height = (int) (realHeight * ((float) width / realWidth));
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float scale = 0;
        String[] xxx = signView.getPointData();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(this.signConfig.textColor);
        paint.setDither(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(1);
        paint.setStrokeJoin(Paint.Join.ROUND);
        float stopX = 0;
        float stopY = 0;
        boolean reset = true;
        // Point data is a flat x, y list. An x value of "-1" marks a pen lift: its pair is
        // skipped, and the next point starts a new line instead of joining the previous point.
        for (int i = 0; i < xxx.length; i += 2) {
            if (xxx[i].equals("-1")) {
                reset = true;
                continue;
            } else {
                // One factor scales every coordinate. It is the target height over the source
                // width when the target is at least as wide as it is tall, and the target width
                // over the source height otherwise. The line width uses the same factor and is at
                // least 1 pixel.
                if (width >= height) {
                    scale = (float) height / realWidth;
                } else {
                    scale = (float) width / realHeight;
                }
                float startX = Float.parseFloat(xxx[i]) * scale;
                float startY = Float.parseFloat(xxx[i + 1]) * scale;
                int strokeWidth = (int) (this.signConfig.backgroundColor * scale);
                if (strokeWidth == 0) {
                    strokeWidth = 1;
                }
                paint.setStrokeWidth(strokeWidth);
                if (reset) {
                    reset = false;
                    stopX = startX;
                    stopY = startY;
                }
                canvas.drawLine(stopX, stopY, startX, startY, paint);
                stopX = startX;
                stopY = startY;
            }
        }
        return bitmap;
    }

    final Rect visibleRect;

    @Override
    public void scrollUp() {
        // Moves up three rows at a time and never goes below row 0. For example, scrollRow 2 stays
        // at 2.
        if (scrollRow - 3 < 0) {
            return;
        }
        scrollRow -= 3;
        scrollToRow(scrollRow);
    }

    public synchronized void scrollToRow(int row) {
        // Posted to the view's message queue, so the scroll runs after the current event and any
        // pending layout.
        post(new SmoothScrollRunnable(this, row));
    }

    @Override
    public void scrollDown() {
        // Stops once scrollRow reaches rowCount - 3. With 8 rows it goes 0, 3, 6 and then stays.
        if (scrollRow >= rowCount - 3) {
            return;
        }
        scrollRow += 3;
        scrollToRow(scrollRow);
    }

    public synchronized void scrollToRowIfValid(int row) {
        // Negative rows are ignored. Valid rows use ScrollRunnable instead of the smooth scroll.
        if (row < 0) {
            return;
        }
        this.post(new ScrollRunnable(this, row));
    }

    @Override
    public Bitmap getFixedSignBitmap() {
        return resultBitmap;
    }

    @Override
    public boolean hasInk() {
        // Returns true only when every cell is selected, which includes an empty grid. Otherwise
        // it records the first unselected cell, scrolls its row into view if that cell's top-left
        // corner is off screen, posts a HintRunnable, and returns false.
        pendingIndex = -1;
        for (int i = 0; i < cells.size(); i++) {
            if (!cells.getCell(i).selected) {
                pendingIndex = i;
                break;
            }
        }
        if (pendingIndex == -1) {
            return true;

        }
        int row = pendingIndex / columns;
        if (!isCellVisible(pendingIndex)) {
            scrollToRowIfValid(row);
        }
        post(new HintRunnable(this));
        return false;
    }

    @Override
    public void clearSign() {
        for (int index = 0; index < cellViews.size(); index++) {
            // Only switches each cell view into eraser mode; it does not clear strokes directly
            // here.
            cellViews.get(index).setDrawMode(SignViewBase.DrawMode.MODE_ERASER);
        }
    }

    public void applyScale() {
        AppConfig params = appConfig;
        rowHeight = params.scaleSize(rowHeight);
        cellWidth = params.scaleSize(cellWidth);
        if (params.getScreenWidth() < params.getScreenHeight()) {
            // In portrait the cell width is recalculated so that three cells fill the screen width
            // minus leftOffset and 10 px. For example, a 1080 px screen with no offset gives 356.
            cellWidth = (params.getScreenWidth() - leftOffset - 10) / 3;
        }
        // Spreads the leftover layout height over whole rows; height 1000 and cell 300 give
        // rowHeight 333. A layout height below one cell leaves rowHeight at cellWidth.
        if (layoutParams.height >= cellWidth && layoutParams.height % cellWidth != 0) {
            rowHeight = cellWidth + layoutParams.height % cellWidth / (layoutParams.height / cellWidth);

        } else {
            rowHeight = cellWidth;
        }

        marginX = params.scaleSize(marginX);
        marginY = params.scaleSize(marginY);
        glyphSize = params.scaleSize(glyphSize);
        lineWidth = params.scaleSize(lineWidth);
        strokeWidth = params.scaleSize(strokeWidth);

        // Icons take one seventh of a cell, e.g. 50 px for a 356 px cell.
        iconHeight = rowHeight / 7;
        iconWidth = cellWidth / 7;
        normalBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) appConfig.getNormalIcon()).getBitmap(), iconWidth, iconHeight,
                true);
        pressedBitmap = Bitmap.createScaledBitmap(((BitmapDrawable) appConfig.getPressedIcon()).getBitmap(), iconWidth,
                iconHeight,
                true);

    }

    private void fitColumns(ViewGroup.LayoutParams layoutParams) {
        // Fits as many whole cells as possible and shrinks the width to exactly those cells. For
        // example, width 1200 with offset 100 and 356 px cells gives 3 columns and width 1068. The
        // object changed is the same one kept in layoutParams, so onMeasure sees the narrowed
        // width.
        int targetWidth = layoutParams.width - leftOffset;
        columns = targetWidth / cellWidth;
        maxColumns = columns;
        layoutParams.width = columns * cellWidth;

    }


    private void initLayout(ViewGroup.LayoutParams layoutParams, CommentConfig signConfig) {
        // applyScale must come first. fitColumns needs the final cellWidth, and buildCells places
        // icons using iconWidth.
        applyScale();
        fitColumns(layoutParams);
        setLayoutParams(layoutParams);
        AppConfig params = appConfig;
        RectF indicator = boundsRect;
        int wide = columns;
        cells = new CellList(text);
        params.setBitmap((Bitmap) null);
        gridWidth = cellWidth * wide;
        int high = rowHeight;
        if (text.length() % wide == 0) {
            rowCount = text.length() / wide;
        } else {
            rowCount = text.length() / wide + 1;
        }
        gridHeight = high * rowCount;
        // Empty cells in the last row. For example, 7 characters in 5 columns give 2 rows and 3
        // padding cells.
        paddingCells = rowCount * wide - text.length();
        indicator.right = gridWidth;
        indicator.bottom = gridHeight;
        indicator.top = indicator.bottom - rowHeight;
        // The rectangle covers the empty right-hand part of the last row, e.g. the last 3 cell
        // widths when 3 cells are padding. The same RectF instance is handed to every cell view.
        indicator.left = indicator.right - paddingCells * cellWidth;

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < rowCount; i++) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            int columnCount = columns;
            if (i == rowCount - 1) {
                // The last row gets only the remaining cells. For example, 7 cells in 5 columns
                // leave 2.
                columnCount = cells.size() - (rowCount - 1) * wide;
            }
            for (int j = 0; j < columnCount; j++) {
                // flatIndex equals the cell's index in cells and its position in cellViews, since
                // views are added in that order. getRenderedBitmap and hasInk rely on this
                // pairing.
                int flatIndex = columns * i + j;
                SignatureView cellView = new SignatureView(context, appConfig, cellWidth, rowHeight, 0, 0, false, signConfig.bold, flatIndex, cells, signConfig.rotation);
                cellView.setOnTouchListener(new FocusRectTouchListener(this, cellView));
                cellView.setPenColor(this.signConfig.textColor);
                cellView.setSpeedLimit(this.signConfig.backgroundColor);
                cellViews.add(cellView);
                cellView.setHighlightRegion(indicator);
                row.addView(cellView);
            }
            container.addView(row);
        }
        this.addView(container);
        gridPaint = new Paint();
        gridPaint.setColor(Color.GRAY);
        gridPaint.setStrokeWidth(lineWidth);
        textPaint = new Paint();
        // The alpha of 0x5f keeps the guide characters faint behind the written strokes.
        textPaint.setColor(0x5f888888);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(strokeWidth);
        textPaint.setTextSize(glyphSize);
        // Set last so that onDraw never paints half-built state.
        ready = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (ready) {
            // Child views are drawn after onDraw, so cell strokes appear above the grid and guide
            // text.
            drawGrid(canvas);
            drawCharacters(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepts, so touch moves reach the cell views instead of being taken for
        // scrolling. Scrolling comes from scrollUp, scrollDown and the posted runnables.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the fixed layout size once both sides are positive. The negative MATCH_PARENT and
        // WRAP_CONTENT values keep the normal measurement.
        if (layoutParams.height > 0 && layoutParams.width > 0) {
            setMeasuredDimension(layoutParams.width, layoutParams.height);
        }
    }

    /**
     * Holds one character, the position of its state icon, its selected flag and its icon state.
     */
    public static class GridCell {
        private String text;
        private Point position;
        private boolean selected = false;
        private boolean dirty = true;
        private CellState state = CellState.normal;

        public GridCell(String text, Point position) {
            this.text = text;
            this.position = position;
        }

        public String getText() {
            return text;
        }

        public void setState(CellState s) {
            this.state = s;
        }

        public void setSelected(boolean s) {
            this.selected = s;
        }

        public Point getPosition() {
            return position;
        }

        public void setDirty(boolean flag) {
            this.dirty = flag;
        }

        public enum CellState {
            normal, pressed;
        }

        /**
         * Returns the shared static icons, which stay null until some instance has run applyScale.
         */
        public Bitmap getStateBitmap() {
            if (state == CellState.normal)
                return normalBitmap;
            else
                return pressedBitmap;
        }
    }

    public class CellList {
        private GridCell[] cells;
        protected int cursor = 0;

        public CellList(String text) {
            buildCells(text);
        }

        /**
         * Uses one cell per Java char, so a character outside the Basic Multilingual Plane takes
         * two cells. Each icon sits at its cell's top-right corner. For example, with 356 px cells
         * and a 50 px icon, x runs 306, 662 and so on, then resets and moves down one row after
         * every columns cells.
         */
        private void buildCells(String text) {
            List<GridCell> cellList = new ArrayList<GridCell>();
            char[] chars = text.toCharArray();
            int x = cellWidth - iconWidth;
            int y = 0;
            if(chars[chars.length-1]=='。'){
                for (int i = 0; i < chars.length; i++) {
                    cellList.add(new GridCell(String.valueOf(chars[i]),
                            new Point(x, y)));

                    if (cellList.size() % columns != 0) {
                        x += cellWidth;

                    } else {
                        y += rowHeight;
                        x = cellWidth - iconWidth;
                    }
                }
            }else {
                for (int i = 0; i < chars.length; i++) {
                    cellList.add(new GridCell(String.valueOf(chars[i]),
                            new Point(x, y)));
                    if (cellList.size() % columns != 0) {
                        x += cellWidth;

                    } else {
                        y += rowHeight;
                        x = cellWidth - iconWidth;
                    }
                }
            }

            cells = new GridCell[cellList.size()];
            cells = cellList.toArray(cells);
        }

        public int size() {
            return cells.length;
        }


        public GridCell getCell(int index) {
            // A negative index gives null. An index at or past size() throws
            // ArrayIndexOutOfBoundsException.
            if (index < 0) {
                return null;
            }
            return cells[index];
        }
    }
}
