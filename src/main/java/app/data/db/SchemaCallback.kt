/*
 * Implements Room's open hooks for two databases in one class. The constructor used sets kind: 0
 * for the purchase database at schema version 1, and 1 for the download database at version 11.
 * Room calls createAllTables on a new database, dropAllTables when it drops the schema,
 * onPreMigrate before migrations, onValidateSchema to compare the live table with the expected
 * shape, and onOpen once the database is open. Every hook branches on kind, and the first hash
 * passed to the super constructor is the same one createAllTables writes into room_master_table.
 */
package app.data.db

import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.obbetor.iap.billing.helper.billingPrefernces.PurchaseDatabase_Impl
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.DownloadDatabase_Impl
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap

class SchemaCallback : RoomOpenDelegate {

    /**
     * Set only by the constructors to 0 or 1. Every hook treats 0 as the purchase database and any
     * other value as the download database.
     */
    val kind: Int

    /**
     * Stored as the base type. onOpen casts it back to the concrete class, which works because
     * each constructor pairs kind with its own database type.
     */
    val database: RoomDatabase

    /**
     * The first hash here must equal the one written into room_master_table in the kind 0 branch
     * of createAllTables.
     */
    public constructor(database: PurchaseDatabase_Impl) : super(
        1,
        "af808770a8f0d84acb1c2962c8dbd2f1",
        "7f76dabb16a5722c5b31388286638e25"
    ) {
        this.kind = 0
        this.database = database
    }

    /**
     * As with the purchase constructor, the first hash is the one the other branch of
     * createAllTables stores.
     */
    public constructor(database: DownloadDatabase_Impl) : super(
        11,
        "7d360ca8d3c59449f30d1f8f1504bce9",
        "8c751c4e7a4843cc75004366675719dc"
    ) {
        this.kind = 1
        this.database = database
    }

    private fun ignoreConnection(connection: SQLiteConnection) {
    }

    private fun discardConnection(connection: SQLiteConnection) {
    }

    /**
     * Creates the entity table first and then Room's bookkeeping table, recording the identity
     * hash in it.
     */
    public override fun createAllTables(connection: SQLiteConnection) {
        when (kind) {
            0 -> {
                // AUTOINCREMENT keeps deleted ids from being reused. Only id and purchase_time are
                // NOT NULL, which matches the two binds EntityInsertAdapter makes without a null
                // check.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `purchased_products` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` TEXT, `productId` TEXT, `base_plan_id` TEXT, `offer_id` TEXT, `title` TEXT, `type` TEXT, `duration` TEXT, `price` TEXT, `price_micro` INTEGER, `currency_code` TEXT, `purchase_time` INTEGER NOT NULL)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // Stores the hash under key 42. OR REPLACE overwrites any earlier row with that
                // key, so only one hash is kept.
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'af808770a8f0d84acb1c2962c8dbd2f1')")
            }
            else -> {
                // lastSeekPosition and extractAudio carry DEFAULT 0. onValidateSchema declares the
                // same default "0" for both, otherwise validation would report a mismatch.
                connection.execSQL("CREATE TABLE IF NOT EXISTS `download_tasks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `postUrl` TEXT, `filePath` TEXT NOT NULL, `tempFilePath` TEXT NOT NULL, `fileName` TEXT NOT NULL, `picUrl` TEXT NOT NULL, `status` TEXT NOT NULL, `progress` INTEGER NOT NULL, `totalBytes` INTEGER NOT NULL, `downloadedBytes` INTEGER NOT NULL, `createdTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `type` TEXT NOT NULL, `uid` TEXT, `source` TEXT, `cover` TEXT, `duration` INTEGER NOT NULL, `resolution` TEXT, `extra` TEXT, `error` TEXT, `headers` TEXT NOT NULL, `tag` TEXT, `isPrivate` INTEGER NOT NULL, `fromFloating` INTEGER NOT NULL, `pairedAudioUrl` TEXT, `lastSeekPosition` INTEGER NOT NULL DEFAULT 0, `extractAudio` INTEGER NOT NULL DEFAULT 0)")
                connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d360ca8d3c59449f30d1f8f1504bce9')")
            }
        }
    }

    /**
     * Drops only the entity table and leaves room_master_table in place.
     */
    public override fun dropAllTables(connection: SQLiteConnection) {
        when (kind) {
            0 -> connection.execSQL("DROP TABLE IF EXISTS `purchased_products`")
            else -> connection.execSQL("DROP TABLE IF EXISTS `download_tasks`")
        }
    }

    public override fun onCreate(connection: SQLiteConnection) {
    }

    /**
     * Forwards to p on the concrete database class. The cast holds only because each constructor
     * ties kind to its matching database type.
     */
    public override fun onOpen(connection: SQLiteConnection) {
        when (kind) {
            0 -> (this.database as PurchaseDatabase_Impl).p(connection)
            else -> (this.database as DownloadDatabase_Impl).p(connection)
        }
    }

    public override fun onPostMigrate(connection: SQLiteConnection) {
    }

    public override fun onPreMigrate(connection: SQLiteConnection) {
        // Drops Room's FTS content-sync triggers before migration steps run.
        dropFtsSyncTriggers(connection)
    }

    /**
     * Builds the expected TableInfo by hand and compares it with what TableInfo.read finds on the
     * connection. Any difference in columns, foreign keys or indices gives an invalid result, and
     * the message shows both the expected and the found shape.
     */
    public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        when (kind) {
            0 -> {
                val _columnsPurchasedProducts: MutableMap<String, TableInfo.Column> =
                    LinkedHashMap<String, TableInfo.Column>()
                // Arguments are name, type affinity, not-null flag, primary key position (1 for
                // id, 0 for all others) and default value.
                _columnsPurchasedProducts.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsPurchasedProducts.put("orderId", TableInfo.Column("orderId", "TEXT", false, 0, null, 1))
                _columnsPurchasedProducts.put("productId", TableInfo.Column("productId", "TEXT", false, 0, null, 1))
                _columnsPurchasedProducts.put("base_plan_id", TableInfo.Column("base_plan_id", "TEXT", false, 0, null, 1))
                _columnsPurchasedProducts.put("offer_id", TableInfo.Column("offer_id", "TEXT", false, 0, null, 1))
                _columnsPurchasedProducts.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
                _columnsPurchasedProducts.put("type", TableInfo.Column("type", "TEXT", false, 0, null, 1))
                _columnsPurchasedProducts.put("duration", TableInfo.Column("duration", "TEXT", false, 0, null, 1))
                _columnsPurchasedProducts.put("price", TableInfo.Column("price", "TEXT", false, 0, null, 1))
                _columnsPurchasedProducts.put("price_micro", TableInfo.Column("price_micro", "INTEGER", false, 0, null, 1))
                _columnsPurchasedProducts.put("currency_code", TableInfo.Column("currency_code", "TEXT", false, 0, null, 1))
                // Apart from id, purchase_time is the only not-null column, as in the CREATE
                // statement.
                _columnsPurchasedProducts.put("purchase_time", TableInfo.Column("purchase_time", "INTEGER", true, 0, null, 1))
                // No foreign keys or indices are expected, so the live table must have none for
                // equals to succeed.
                val _foreignKeysPurchasedProducts: MutableSet<TableInfo.ForeignKey> =
                    mutableSetOf()
                val _indicesPurchasedProducts: MutableSet<TableInfo.Index> = mutableSetOf()
                val _infoPurchasedProducts: TableInfo = TableInfo("purchased_products",
                    _columnsPurchasedProducts, _foreignKeysPurchasedProducts, _indicesPurchasedProducts)
                val _existingPurchasedProducts: TableInfo =
                    TableInfo.read(connection, "purchased_products")
                if (!_infoPurchasedProducts.equals(_existingPurchasedProducts)) {
                    // The message names the table and its entity class, then prints the expected
                    // and found shapes.
                    return RoomOpenDelegate.ValidationResult(false, ("purchased_products(com.obbetor.iap.billing.helper.billingPrefernces.PurchasedProduct).\n"
                            + " Expected:\n" + _infoPurchasedProducts + "\n"
                            + " Found:\n" + _existingPurchasedProducts))
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
            else -> {
                // The initial capacity of 28 matches the column count of download_tasks. Map order
                // does not matter, because the comparison is by content.
                val _columnsDownloadTasks: HashMap<String, TableInfo.Column> = HashMap<String, TableInfo.Column>(28)
                _columnsDownloadTasks.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
                _columnsDownloadTasks.put("url", TableInfo.Column("url", "TEXT", true, 0, null, 1))
                _columnsDownloadTasks.put("postUrl", TableInfo.Column("postUrl", "TEXT", false, 0, null, 1))
                _columnsDownloadTasks.put("filePath", TableInfo.Column("filePath", "TEXT", true, 0, null, 1))
                _columnsDownloadTasks.put("tempFilePath", TableInfo.Column("tempFilePath", "TEXT", true, 0, null, 1))
                _columnsDownloadTasks.put("fileName", TableInfo.Column("fileName", "TEXT", true, 0, null, 1))
                _columnsDownloadTasks.put("picUrl", TableInfo.Column("picUrl", "TEXT", true, 0, null, 1))
                _columnsDownloadTasks.put("status", TableInfo.Column("status", "TEXT", true, 0, null, 1))
                _columnsDownloadTasks.put("progress", TableInfo.Column("progress", "INTEGER", true, 0, null, 1))
                _columnsDownloadTasks.put("totalBytes", TableInfo.Column("totalBytes", "INTEGER", true, 0, null, 1))
                _columnsDownloadTasks.put("downloadedBytes", TableInfo.Column("downloadedBytes", "INTEGER", true, 0, null, 1))
                _columnsDownloadTasks.put("createdTime", TableInfo.Column("createdTime", "INTEGER", true, 0, null, 1))
                _columnsDownloadTasks.put("updateTime", TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1))
                _columnsDownloadTasks.put("type", TableInfo.Column("type", "TEXT", true, 0, null, 1))
                _columnsDownloadTasks.put("uid", TableInfo.Column("uid", "TEXT", false, 0, null, 1))
                _columnsDownloadTasks.put("source", TableInfo.Column("source", "TEXT", false, 0, null, 1))
                _columnsDownloadTasks.put("cover", TableInfo.Column("cover", "TEXT", false, 0, null, 1))
                _columnsDownloadTasks.put("duration", TableInfo.Column("duration", "INTEGER", true, 0, null, 1))
                _columnsDownloadTasks.put("resolution", TableInfo.Column("resolution", "TEXT", false, 0, null, 1))
                _columnsDownloadTasks.put("extra", TableInfo.Column("extra", "TEXT", false, 0, null, 1))
                _columnsDownloadTasks.put("error", TableInfo.Column("error", "TEXT", false, 0, null, 1))
                _columnsDownloadTasks.put("headers", TableInfo.Column("headers", "TEXT", true, 0, null, 1))
                _columnsDownloadTasks.put("tag", TableInfo.Column("tag", "TEXT", false, 0, null, 1))
                _columnsDownloadTasks.put("isPrivate", TableInfo.Column("isPrivate", "INTEGER", true, 0, null, 1))
                _columnsDownloadTasks.put("fromFloating", TableInfo.Column("fromFloating", "INTEGER", true, 0, null, 1))
                _columnsDownloadTasks.put("pairedAudioUrl", TableInfo.Column("pairedAudioUrl", "TEXT", false, 0, null, 1))
                // The default "0" must match the DEFAULT 0 in the CREATE statement for validation
                // to pass. extractAudio follows the same rule.
                _columnsDownloadTasks.put("lastSeekPosition", TableInfo.Column("lastSeekPosition", "INTEGER", true, 0, "0", 1))
                _columnsDownloadTasks.put("extractAudio", TableInfo.Column("extractAudio", "INTEGER", true, 0, "0", 1))
                // download_tasks declares no foreign keys or indices, so both sets stay empty.
                val _foreignKeysDownloadTasks: HashSet<TableInfo.ForeignKey> = HashSet(0)
                val _indicesDownloadTasks: HashSet<TableInfo.Index> = HashSet(0)
                val _infoDownloadTasks: TableInfo = TableInfo("download_tasks",
                    _columnsDownloadTasks, _foreignKeysDownloadTasks, _indicesDownloadTasks)
                val _existingDownloadTasks: TableInfo =
                    TableInfo.read(connection, "download_tasks")
                if (!_infoDownloadTasks.equals(_existingDownloadTasks)) {
                    return RoomOpenDelegate.ValidationResult(false, ("download_tasks(free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity).\n"
                            + " Expected:\n" + _infoDownloadTasks + "\n"
                            + " Found:\n" + _existingDownloadTasks))
                }
                return RoomOpenDelegate.ValidationResult(true, null)
            }
        }
    }
}
