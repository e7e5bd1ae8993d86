package server;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the rows of one table of an SQLite database file (the file format of sqlite.org/fileformat.html:
 * table b-trees, records and overflow pages), as the platform reads the databases the app uploads.
 * Text is taken as UTF-8, the encoding Android's databases use.
 */
final class SqliteTable {

    private final ByteBuffer file;
    private final int pageSize;

    private SqliteTable(byte[] data) {
        if (data.length < 100 || !new String(data, 0, 15, StandardCharsets.US_ASCII).equals("SQLite format 3")) {
            throw new IllegalArgumentException("not an SQLite database");
        }
        file = ByteBuffer.wrap(data);
        int size = file.getShort(16) & 0xffff;
        pageSize = size == 1 ? 65536 : size;
    }

    /** The rows of the named table, each as column name → value (null, Long, Double, String or byte[]). */
    static List<Map<String, Object>> rows(byte[] database, String table) {
        SqliteTable db = new SqliteTable(database);
        for (Object[] master : db.records(1)) {
            if ("table".equals(master[0]) && table.equals(master[1])) {
                List<String> columns = columns((String) master[4]);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Object[] record : db.records(((Long) master[3]).intValue())) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 0; i < columns.size(); i++) {
                        row.put(columns.get(i), i < record.length ? record[i] : null);
                    }
                    rows.add(row);
                }
                return rows;
            }
        }
        throw new IllegalArgumentException("no table " + table);
    }

    /** The column names of a CREATE TABLE statement, in order. */
    private static List<String> columns(String sql) {
        List<String> names = new ArrayList<>();
        for (String definition : sql.substring(sql.indexOf('(') + 1, sql.lastIndexOf(')')).split(",")) {
            names.add(definition.trim().split("\\s+")[0]);
        }
        return names;
    }

    /** The records of the table b-tree rooted at the page, in rowid order. */
    private List<Object[]> records(int page) {
        List<Object[]> found = new ArrayList<>();
        int start = (page - 1) * pageSize;
        int header = page == 1 ? start + 100 : start;
        int type = file.get(header);
        int cells = file.getShort(header + 3) & 0xffff;
        int pointers = header + (type == 5 ? 12 : 8);
        for (int i = 0; i < cells; i++) {
            int cell = start + (file.getShort(pointers + 2 * i) & 0xffff);
            if (type == 5) {
                found.addAll(records(file.getInt(cell)));
            } else if (type == 13) {
                long[] size = varint(cell);
                long[] rowid = varint(cell + (int) size[1]);
                Object[] record = record(payload(cell + (int) size[1] + (int) rowid[1], (int) size[0]));
                if (record.length > 0 && record[0] == null) {
                    record[0] = rowid[0];
                }
                found.add(record);
            }
        }
        if (type == 5) {
            found.addAll(records(file.getInt(header + 8)));
        }
        return found;
    }

    /** A cell's payload of the given size, its local part followed by its overflow pages. */
    private byte[] payload(int offset, int size) {
        int usable = pageSize - (file.get(20) & 0xff);
        int maxLocal = usable - 35;
        int minLocal = (usable - 12) * 32 / 255 - 23;
        int local = size;
        if (size > maxLocal) {
            local = minLocal + (size - minLocal) % (usable - 4);
            local = local <= maxLocal ? local : minLocal;
        }
        byte[] payload = new byte[size];
        file.position(offset);
        file.get(payload, 0, local);
        int next = size > local ? file.getInt(offset + local) : 0;
        for (int done = local; next != 0; ) {
            int pageStart = (next - 1) * pageSize;
            int length = Math.min(usable - 4, size - done);
            file.position(pageStart + 4);
            file.get(payload, done, length);
            done += length;
            next = file.getInt(pageStart);
        }
        return payload;
    }

    /** The values of a record: a header of serial types, then the values. */
    private static Object[] record(byte[] payload) {
        ByteBuffer in = ByteBuffer.wrap(payload);
        long[] headerSize = varint(in, 0);
        List<Long> types = new ArrayList<>();
        for (int at = (int) headerSize[1]; at < headerSize[0]; ) {
            long[] type = varint(in, at);
            types.add(type[0]);
            at += (int) type[1];
        }
        Object[] values = new Object[types.size()];
        int at = (int) headerSize[0];
        for (int i = 0; i < values.length; i++) {
            long type = types.get(i);
            int[] intSizes = {0, 1, 2, 3, 4, 6, 8};
            if (type >= 1 && type <= 6) {
                long value = in.get(at);
                for (int b = 1; b < intSizes[(int) type]; b++) {
                    value = (value << 8) | (in.get(at + b) & 0xff);
                }
                values[i] = value;
                at += intSizes[(int) type];
            } else if (type == 7) {
                values[i] = in.getDouble(at);
                at += 8;
            } else if (type == 8 || type == 9) {
                values[i] = type - 8;
            } else if (type >= 12) {
                int length = (int) (type - (type % 2 == 0 ? 12 : 13)) / 2;
                byte[] bytes = Arrays.copyOfRange(payload, at, at + length);
                values[i] = type % 2 == 0 ? bytes : new String(bytes, StandardCharsets.UTF_8);
                at += length;
            }
        }
        return values;
    }

    private long[] varint(int offset) {
        return varint(file, offset);
    }

    /** An SQLite varint at the offset: {value, length in bytes}. */
    private static long[] varint(ByteBuffer in, int offset) {
        long value = 0;
        for (int i = 0; i < 9; i++) {
            int b = in.get(offset + i) & 0xff;
            if (i == 8) {
                return new long[]{(value << 8) | b, 9};
            }
            value = (value << 7) | (b & 0x7f);
            if (b < 0x80) {
                return new long[]{value, i + 1};
            }
        }
        throw new IllegalStateException();
    }
}
