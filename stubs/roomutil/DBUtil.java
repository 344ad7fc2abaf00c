// Stand-in for androidx.room.util.DBUtil.performBlocking (runDatabaseBlock): runs the block.
package roomutil;

import androidx.room.RoomDatabase;
import kotlin.jvm.functions.Function1;

public final class DBUtil {
    private DBUtil() {
    }

    public static Object runDatabaseBlock(RoomDatabase database, boolean readOnly, boolean inTransaction, Function1<Object, Object> block) {
        return block.invoke(null);
    }
}
