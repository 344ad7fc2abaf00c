// Stand-in for androidx.work.impl.model.WorkProgressDao_Impl: database = its Room database.
package workmodel;

import androidx.room.RoomDatabase;

public class ProgressDao {
    public RoomDatabase database;
}
