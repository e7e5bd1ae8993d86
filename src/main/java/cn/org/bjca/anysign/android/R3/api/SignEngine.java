/*
 * Turns signing requests into calls on a TextBoardFacade that the constructor builds from the
 * context together with a PluginHelper. submitData validates page content and hands it to the
 * facade as a SignatureSource. sign converts the request's rule into the core SignRule and, by the
 * contextId range that CodeRanges reports, builds either a RecordConfig for signatures or a
 * CommentRule for comment entry; queryStatus dispatches on the same ranges. setCallback installs
 * one static ImageSource that forwards results to the caller's callback. Each public entry point
 * checks the initialized flag, which only the constructor sets.
 */
package cn.org.bjca.anysign.android.R3.api;

import android.content.Context;

import cn.org.bjca.anysign.android.R3.api.callback.PhotoListener;
import cn.org.bjca.anysign.android.R3.api.callback.SignApiCallback;
import cn.org.bjca.anysign.android.R3.api.exceptions.ApiNotInitializedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.DataFormErrorException;
import cn.org.bjca.anysign.android.R3.api.exceptions.WrongContextIdException;
import cn.org.bjca.anysign.android.api.callback.ImageSource;
import cn.org.bjca.anysign.android.api.listener.SignListener;
import cn.org.bjca.anysign.android.api.core.CommentRule;
import cn.org.bjca.anysign.android.api.core.RecordConfig;
import cn.org.bjca.anysign.android.api.core.SignDataCache;
import cn.org.bjca.anysign.android.api.core.Signer;
import cn.org.bjca.anysign.android.api.core.SignatureSource;
import cn.org.bjca.anysign.android.api.core.TextBoardFacade;
import cn.org.bjca.anysign.android.api.core.domain.CodeRanges;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignPicture;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.plugin.PluginHelper;
import cn.org.bjca.anysign.android.api.plugin.bean.MediaType;

/**
 * 签字引擎
 *
 */
public class SignEngine {

    private SignListener signListener;
    private PhotoListener photoListener;

    private SignDataCache dataManager;

    private TextBoardFacade service;

    private PluginHelper plugin;
    private boolean enabled = false;
    private boolean initialized;

    /**
     * Static, so the listener built by the latest setCallback call on any SignEngine replaces the
     * previous one for every instance; each call also registers it with that engine's own facade.
     */
    private static ImageSource sharedListener;

    private Context context;
    private String appId;
    private String channelId = "999999";
    private int sessionId = 0;

    /**
     * A null context or a null or empty channel is rejected with IllegalArgumentException before
     * any field is set, while appId is stored unchecked. The channel is then passed to the
     * facade's queryByName, and the cache from SignDataCache.getInstance() is reset before the
     * engine is marked initialized.
     */
    public SignEngine(Context context, String appId, String channel) throws IllegalArgumentException {

        if (context == null) {

            throw new IllegalArgumentException("Argument context must not be null.");

        }

        if (channel == null || channel.length() == 0) {

            throw new IllegalArgumentException("Argument channel must not be null or empty.");

        }

        this.context = context;
        this.appId = appId;
        this.channelId = channel;
        this.service = new TextBoardFacade(context);
        this.plugin = new PluginHelper(context);

        service.queryByName(channel);

        dataManager = SignDataCache.getInstance();
        dataManager.reset();

        initialized = true;

    }

    /**
     * 不直接跳转页面，先缓存数据
     *
     * @param contextId   模板号
     * @param pageContent 页面内容的byte数据，不能为空
     * @param pageFileId  业务标识，不能为空，不能为""
     * @param dataType    数据类型
     * @throws WrongContextIdException
     * @throws RuntimeException
     */
    public int submitData(int contextId, byte[] pageContent, String pageFileId, String dataType) throws WrongContextIdException, DataFormErrorException, RuntimeException {

        // An uninitialized engine raises an unchecked RuntimeException here, whereas queryStatus
        // raises ApiNotInitializedException for the same state.
        if (!initialized) {
            throw new RuntimeException("api is not initialized.Please initialize the construction method.");
        }

        // Null or zero-length pageContent and a null or empty pageFileId are refused with
        // DataFormErrorException, so pageFileId "" fails even when content is present; dataType is
        // passed on unchecked.
        if (pageContent == null || pageContent.length == 0 || pageFileId == null || pageFileId.length() == 0) {
            throw new DataFormErrorException("contentUtf8 or businessId can not be null or empty.");
        }

        return service.queryByStroke(new SignatureSource(contextId, pageContent, pageFileId,dataType));

    }

    /**
     * 按请求中的签名规则发起签字或签批
     *
     * @param request
     * @throws RuntimeException
     */
    public int sign(SignRequest request) throws RuntimeException {

        if (!initialized) {
            throw new RuntimeException("api is not initialized.Please initialize the construction method.");
        }

        cn.org.bjca.anysign.android.api.core.SignRule rule = null;


        // Maps the request rule's RuleType onto a new core SignRule: "0" copies keyword, offsets,
        // page and keyword index, "1" copies the rectangle and page with the unit fixed to "dp"
        // whatever Unit the request holds, and "2" copies the template id. A null RuleType throws
        // NullPointerException here.
        if (request.getSignRule().RuleType.equals("0")) {

            rule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_KEY_WORD);

            rule.setKWRule(new cn.org.bjca.anysign.android.api.core.SignRule.KWRule(request.getSignRule().getKWRule().KW, request.getSignRule().getKWRule().XOffset, request.getSignRule().getKWRule().YOffset, request.getSignRule().getKWRule().Pageno, request.getSignRule().getKWRule().KWIndex));


        } else if (request.getSignRule().RuleType.equals("1")) {

            rule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_XYZ);

            rule.setXYZRule(new cn.org.bjca.anysign.android.api.core.SignRule.XYZRule(request.getSignRule().getXYZRule().Left, request.getSignRule().getXYZRule().Top, request.getSignRule().getXYZRule().Right, request.getSignRule().getXYZRule().Bottom, request.getSignRule().getXYZRule().Pageno, "dp"));


        } else if (request.getSignRule().RuleType.equals("2")) {

            rule = cn.org.bjca.anysign.android.api.core.SignRule.getInstance(cn.org.bjca.anysign.android.api.core.SignRule.SignRuleType.TYPE_USE_SERVER_SIDE_CONFIG);
            rule.setServerConfigRule(request.getSignRule().getServerConfigRule());

        }


        // An unrecognised RuleType leaves rule unassigned and ends here as a RuntimeException.
        if (rule == null) {
            throw new RuntimeException("SignRule is null.");

        }

        //如果签章类型200+模板对应id就执行相应的逻辑
        if (CodeRanges.isCategoryTwenty(request.contextId)) {

            // A request without a signer gets a fixed placeholder Signer with an identity-card
            // type, written back into the request object.
            if (request.signer == null) {
                request.signer = new Signer("李明", "111111111111111111", Signer.SignerCardType.TYPE_IDENTITY_CARD);
            }

            // Ids from 200 to 299 are rebased by subtracting 200, so contextId 205 becomes 5, and
            // the request's own field is overwritten.
            if (request.contextId >= 200 && request.contextId <= 299) {
                request.contextId = request.contextId - 200;
            }

            // The record config takes text as hint, startPos and endPos as frameWidth and
            // frameHeight, the request's enabled flag as failed, and the stamp, pen and box
            // settings as they are; the facade's queryByOptions result is returned.
            RecordConfig config = new RecordConfig(request.contextId, rule, request.signer);


            config.hint = request.text;
            config.frameWidth = request.startPos;
            config.frameHeight = request.endPos;

            config.useStamp = request.useStamp;

            config.penColor = request.penColor;
            config.boxWidth = request.boxWidth;
            config.boxHeight = request.boxHeight;
            config.failed = request.enabled;
            config.penWidth = request.penWidth;

            return service.queryByOptions(config);
        }

        //如果签章类型300+模板对应id就执行相应的逻辑
        if (CodeRanges.isCategoryThirty(request.contextId)) {

            if (request.signer == null) {
                request.signer = new Signer("李明", "111111111111111111", Signer.SignerCardType.TYPE_IDENTITY_CARD);
            }

            // Ids from 300 to 399 are also lowered by 200, so contextId 305 becomes 105 before the
            // comment rule is built.
            if (request.contextId >= 300 && request.contextId <= 399) {
                request.contextId = request.contextId - 200;
            }

            CommentRule commentRule = new CommentRule(request.contextId, rule, request.signer);
            commentRule.text = request.comment;
            // An inputType matching none of the three values, including null, leaves
            // commentRule.inputType unassigned by this code.
            if (request.inputType == MassInputType.Scrollable) {
                commentRule.inputType = CommentInputType.Scrollable;
            } else if (request.inputType == MassInputType.Normal) {
                commentRule.inputType = CommentInputType.Normal;
            } else if (request.inputType == MassInputType.WhiteBoard) {
                commentRule.inputType = CommentInputType.WhiteBoard;
            }


            // 批注所需行数，不足一行按一行计
            int row = request.comment.length() % request.charsPerLine == 0 ? request.comment.length() / request.charsPerLine : request.comment.length() / request.charsPerLine + 1;
            // With a 25-character comment and 10 characters per line the row count is 3, so the
            // defaults give totalHeight 3 * 75 = 225 and totalWidth 50 * 10 = 500. comment must be
            // non-null and charsPerLine non-zero, or the row count line throws.
            commentRule.totalHeight = row * request.lineHeight;
            commentRule.totalWidth = request.charWidth * request.charsPerLine;
            commentRule.charsPerLine = request.charsPerLine;
            commentRule.penColor = request.penColor;
            commentRule.penWidth = request.penWidth;
            return service.queryByField(
                    commentRule
            );
        }

        // Ids in neither category skip the facade and return the fixed code 31000406, as
        // queryStatus does.
        return 31000406;

    }


    /**
     * 设置监听
     *
     * @param mSignApiCallback
     */
    public void setCallback(final SignApiCallback mSignApiCallback) {
        sharedListener = new ImageSource() {

            @Override
            public void onSignResult(SignPicture picture) {

                // Page number and bitmap go to the caller first; raw picture data, when present,
                // goes to signListener if set, otherwise to photoListener, and is dropped if
                // neither is set. A null callback fails only when this is first invoked.
                mSignApiCallback.onSignResult(picture.pageNo, picture.bitmap);

                //图片数据不为空时，交给对应的监听处理。
                if (null != picture.data) {
                    if (signListener != null) {
                        signListener.onMediaCaptured(MediaType.MEDIA_TYPE_PHOTO, picture.data);
                    } else if (photoListener != null) {
                        photoListener.onPhotoCaptured(picture.pageNo, picture.data, BioType.SIGNATURE_ACTION_PHOTO);
                    }
                }
            }

            @Override
            public void onCancel(int contextId, SignatureType type) {
                mSignApiCallback.onCancel(contextId);
            }

            @Override
            public void onDismiss(int contextId, SignatureType type) {
                mSignApiCallback.onDismiss(contextId);
            }

        };

        this.service.setImageSource(sharedListener);
    }

    /**
     * 按模板号查询状态
     *
     * @param contextId 模板号
     * @throws ApiNotInitializedException
     */
    public int queryStatus(int contextId) throws ApiNotInitializedException {

        if (!initialized) {
            throw new ApiNotInitializedException("api is not initialized.Please initialize the construction method.");
        }

        // The 300-range check runs before the 200-range check, so an id matching both goes to
        // queryByCode.
        if (CodeRanges.isCategoryThirty(contextId)) {

            return service.queryByCode(contextId);

        } else if (CodeRanges.isCategoryTwenty(contextId)) {

            return service.queryByIndex(contextId);

        }


        return 31000406;
    }

    public void close() {
    }


}
