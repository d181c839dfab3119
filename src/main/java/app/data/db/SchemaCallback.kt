package app.data.db

import B7.h_2
import R2.w_2
import R2.z_2
import W2.i_2
import W2.l
import a3.a_2
import com.obbetor.iap.billing.helper.billingPrefernces.PurchaseDatabase_Impl
import free.best.downlaoder.alldownloader.fast.downloader.data.local.database.DownloadDatabase_Impl
import io.bidmachine.F0_2
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap

/**
 * Schema callback shared by two databases. kind 0 handles the purchase schema and kind 1 the
 * download schema. kind and the database type are set together by the constructors.
 */
class SchemaCallback : z_2 {

    val kind: Int

    val database: w_2

    /**
     * Version 1. The first hash must equal the identity_hash inserted in a(), so change both
     * together with the schema.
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
     * Version 11. Its first hash is the identity_hash that a() writes for this kind, and the two
     * must stay equal.
     */
    public constructor(database: DownloadDatabase_Impl) : super(
        11,
        "7d360ca8d3c59449f30d1f8f1504bce9",
        "8c751c4e7a4843cc75004366675719dc"
    ) {
        this.kind = 1
        this.database = database
    }

    private fun ignoreConnection(connection: a_2) {
    }

    private fun discardConnection(connection: a_2) {
    }

    /**
     * Creates the tables on a fresh database. IF NOT EXISTS makes a repeat run harmless, and OR
     * REPLACE on id 42 keeps a single identity row.
     */
    public override fun a(connection: a_2) {
        when (kind) {
            0 -> {
                // Columns and constraints must match the expected table built in g(), or
                // validation reports a mismatch.
                k0.a_2.v(connection, "CREATE TABLE IF NOT EXISTS `purchased_products` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `orderId` TEXT, `productId` TEXT, `base_plan_id` TEXT, `offer_id` TEXT, `title` TEXT, `type` TEXT, `duration` TEXT, `price` TEXT, `price_micro` INTEGER, `currency_code` TEXT, `purchase_time` INTEGER NOT NULL)")
                k0.a_2.v(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                k0.a_2.v(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'af808770a8f0d84acb1c2962c8dbd2f1')")
            }
            else -> {
                // The two DEFAULT 0 columns must also carry the default "0" in g().
                k0.a_2.v(connection, "CREATE TABLE IF NOT EXISTS `download_tasks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `url` TEXT NOT NULL, `postUrl` TEXT, `filePath` TEXT NOT NULL, `tempFilePath` TEXT NOT NULL, `fileName` TEXT NOT NULL, `picUrl` TEXT NOT NULL, `status` TEXT NOT NULL, `progress` INTEGER NOT NULL, `totalBytes` INTEGER NOT NULL, `downloadedBytes` INTEGER NOT NULL, `createdTime` INTEGER NOT NULL, `updateTime` INTEGER NOT NULL, `type` TEXT NOT NULL, `uid` TEXT, `source` TEXT, `cover` TEXT, `duration` INTEGER NOT NULL, `resolution` TEXT, `extra` TEXT, `error` TEXT, `headers` TEXT NOT NULL, `tag` TEXT, `isPrivate` INTEGER NOT NULL, `fromFloating` INTEGER NOT NULL, `pairedAudioUrl` TEXT, `lastSeekPosition` INTEGER NOT NULL DEFAULT 0, `extractAudio` INTEGER NOT NULL DEFAULT 0)")
                k0.a_2.v(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                k0.a_2.v(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7d360ca8d3c59449f30d1f8f1504bce9')")
            }
        }
    }

    /**
     * Drops only the data table. room_master_table is kept, and a() overwrites its hash row when
     * the tables are recreated.
     */
    public override fun b(connection: a_2) {
        when (kind) {
            0 -> k0.a_2.v(connection, "DROP TABLE IF EXISTS `purchased_products`")
            else -> k0.a_2.v(connection, "DROP TABLE IF EXISTS `download_tasks`")
        }
    }

    public override fun c(connection: a_2) {
    }

    /**
     * The cast follows kind, which is valid only because each constructor pairs its kind with its
     * database type.
     */
    public override fun d(connection: a_2) {
        when (kind) {
            0 -> (this.database as PurchaseDatabase_Impl).p(connection)
            else -> (this.database as DownloadDatabase_Impl).p(connection)
        }
    }

    public override fun e(connection: a_2) {
    }

    public override fun f(connection: a_2) {
        android.support.v4.media.session.b_2.Z(connection)
    }

    /**
     * Compares the expected table shape with what the connection reports. A mismatch returns false
     * with an Expected/Found message; a match returns true with no message.
     */
    public override fun g(connection: a_2): h_2 {
        when (kind) {
            0 -> {
                val _columnsPurchasedProducts: MutableMap<String, i_2> =
                    LinkedHashMap<String, i_2>()
                // The first argument is 1 only for the primary key id, and the last is true
                // exactly for the columns declared NOT NULL in a().
                _columnsPurchasedProducts.put("id", i_2(1, 1, "id", "INTEGER", null,
                    true))
                _columnsPurchasedProducts.put("orderId", i_2(0, 1, "orderId",
                    "TEXT", null, false))
                _columnsPurchasedProducts.put("productId", i_2(0, 1, "productId",
                    "TEXT", null, false))
                _columnsPurchasedProducts.put("base_plan_id", i_2(0, 1,
                    "base_plan_id", "TEXT", null, false))
                _columnsPurchasedProducts.put("offer_id", i_2(0, 1, "offer_id",
                    "TEXT", null, false))
                _columnsPurchasedProducts.put("title", i_2(0, 1, "title", "TEXT",
                    null, false))
                _columnsPurchasedProducts.put("type", i_2(0, 1, "type", "TEXT",
                    null, false))
                _columnsPurchasedProducts.put("duration", i_2(0, 1, "duration",
                    "TEXT", null, false))
                _columnsPurchasedProducts.put("price", i_2(0, 1, "price", "TEXT",
                    null, false))
                _columnsPurchasedProducts.put("price_micro", i_2(0, 1, "price_micro",
                    "INTEGER", null, false))
                _columnsPurchasedProducts.put("currency_code", i_2(0, 1,
                    "currency_code", "TEXT", null, false))
                // purchase_time is the only NOT NULL column besides id.
                _columnsPurchasedProducts.put("purchase_time", i_2(0, 1,
                    "purchase_time", "INTEGER", null, true))
                val _foreignKeysPurchasedProducts: MutableSet<Any> =
                    mutableSetOf<Any>()
                val _indicesPurchasedProducts: MutableSet<Any> = mutableSetOf<Any>()
                val _infoPurchasedProducts: l = l("purchased_products",
                    _columnsPurchasedProducts, _foreignKeysPurchasedProducts, _indicesPurchasedProducts)
                val _existingPurchasedProducts: l =
                    F0_2.H(connection, "purchased_products")
                // A mismatch is returned as a result here, not thrown.
                if (!_infoPurchasedProducts.equals(_existingPurchasedProducts)) {
                    return h_2(false, ("purchased_products(com.obbetor.iap.billing.helper.billingPrefernces.PurchasedProduct).\n"
                            + " Expected:\n" + _infoPurchasedProducts + "\n"
                            + " Found:\n" + _existingPurchasedProducts))
                }
                return h_2(true, null)
            }
            else -> {
                // The capacity of 28 equals the column count. It is only a hint, so the map still
                // grows if columns are added.
                val _columnsDownloadTasks: HashMap<String, i_2> = HashMap<String, i_2>(28)
                _columnsDownloadTasks.put("id", i_2(1, 1, "id", "INTEGER", null, true))
                _columnsDownloadTasks.put("url", i_2(0, 1, "url", "TEXT", null, true))
                _columnsDownloadTasks.put("postUrl", i_2(0, 1, "postUrl", "TEXT", null, false))
                _columnsDownloadTasks.put("filePath", i_2(0, 1, "filePath", "TEXT", null, true))
                _columnsDownloadTasks.put("tempFilePath", i_2(0, 1, "tempFilePath", "TEXT", null, true))
                _columnsDownloadTasks.put("fileName", i_2(0, 1, "fileName", "TEXT", null, true))
                _columnsDownloadTasks.put("picUrl", i_2(0, 1, "picUrl", "TEXT", null, true))
                _columnsDownloadTasks.put("status", i_2(0, 1, "status", "TEXT", null, true))
                _columnsDownloadTasks.put("progress", i_2(0, 1, "progress", "INTEGER", null, true))
                _columnsDownloadTasks.put("totalBytes", i_2(0, 1, "totalBytes", "INTEGER", null, true))
                _columnsDownloadTasks.put("downloadedBytes", i_2(0, 1, "downloadedBytes", "INTEGER", null, true))
                _columnsDownloadTasks.put("createdTime", i_2(0, 1, "createdTime", "INTEGER", null, true))
                _columnsDownloadTasks.put("updateTime", i_2(0, 1, "updateTime", "INTEGER", null, true))
                _columnsDownloadTasks.put("type", i_2(0, 1, "type", "TEXT", null, true))
                _columnsDownloadTasks.put("uid", i_2(0, 1, "uid", "TEXT", null, false))
                _columnsDownloadTasks.put("source", i_2(0, 1, "source", "TEXT", null, false))
                _columnsDownloadTasks.put("cover", i_2(0, 1, "cover", "TEXT", null, false))
                _columnsDownloadTasks.put("duration", i_2(0, 1, "duration", "INTEGER", null, true))
                _columnsDownloadTasks.put("resolution", i_2(0, 1, "resolution", "TEXT", null, false))
                _columnsDownloadTasks.put("extra", i_2(0, 1, "extra", "TEXT", null, false))
                _columnsDownloadTasks.put("error", i_2(0, 1, "error", "TEXT", null, false))
                _columnsDownloadTasks.put("headers", i_2(0, 1, "headers", "TEXT", null, true))
                _columnsDownloadTasks.put("tag", i_2(0, 1, "tag", "TEXT", null, false))
                _columnsDownloadTasks.put("isPrivate", i_2(0, 1, "isPrivate", "INTEGER", null, true))
                _columnsDownloadTasks.put("fromFloating", i_2(0, 1, "fromFloating", "INTEGER", null, true))
                _columnsDownloadTasks.put("pairedAudioUrl", i_2(0, 1, "pairedAudioUrl", "TEXT", null, false))
                // The default "0" mirrors DEFAULT 0 in the CREATE statement, and both must change
                // together.
                _columnsDownloadTasks.put("lastSeekPosition", i_2(0, 1, "lastSeekPosition", "INTEGER", "0", true))
                _columnsDownloadTasks.put("extractAudio", i_2(0, 1, "extractAudio", "INTEGER", "0", true))
                // The expected table declares no foreign keys and no indices.
                val _foreignKeysDownloadTasks: HashSet<Any> = HashSet<Any>(0)
                val _indicesDownloadTasks: HashSet<Any> = HashSet<Any>(0)
                val _infoDownloadTasks: l = l("download_tasks",
                    _columnsDownloadTasks, _foreignKeysDownloadTasks, _indicesDownloadTasks)
                val _existingDownloadTasks: l =
                    F0_2.H(connection, "download_tasks")
                if (!_infoDownloadTasks.equals(_existingDownloadTasks)) {
                    return h_2(false, ("download_tasks(free.best.downlaoder.alldownloader.fast.downloader.data.local.database.entity.DownloadTaskEntity).\n"
                            + " Expected:\n" + _infoDownloadTasks + "\n"
                            + " Found:\n" + _existingDownloadTasks))
                }
                return h_2(true, null)
            }
        }
    }
}
