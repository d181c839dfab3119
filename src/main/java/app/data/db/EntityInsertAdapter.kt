package app.data.db

import N7.b_2
import a3.c_2
import x3.a_2

/**
 * Binds entities into one of two insert statements chosen by kind: 0 writes purchased_products,
 * any other value writes Dependency.
 */
class EntityInsertAdapter(val kind: Int) : b_2(11) {

    override fun B(): String = when (kind) {
        // nullif(?, 0) turns an id of 0 into NULL, so AUTOINCREMENT assigns a new id. OR REPLACE
        // overwrites an existing row with the same id.
        0 -> "INSERT OR REPLACE INTO `purchased_products` (`id`,`orderId`,`productId`,`base_plan_id`,`offer_id`,`title`,`type`,`duration`,`price`,`price_micro`,`currency_code`,`purchase_time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"
        else -> "INSERT OR IGNORE INTO `Dependency` (`work_spec_id`,`prerequisite_id`) VALUES (?,?)"
    }

    /**
     * Parameter indexes are 1-based and follow the column order in B(). Each nullable field is
     * bound as SQL NULL through i when absent.
     */
    override fun u(statement: c_2, value: Any?) {
        when (kind) {

            0 -> {
                val entity = value as PurchaseEntity
                statement.f(1, entity.id.toLong())
                val orderId = entity.orderId
                if (orderId == null) statement.i(2) else statement.z(2, orderId)
                val productId = entity.productId
                if (productId == null) statement.i(3) else statement.z(3, productId)
                val basePlanId = entity.basePlanId
                if (basePlanId == null) statement.i(4) else statement.z(4, basePlanId)
                val offerId = entity.offerId
                if (offerId == null) statement.i(5) else statement.z(5, offerId)
                val title = entity.title
                if (title == null) statement.i(6) else statement.z(6, title)
                val type = entity.type
                if (type == null) statement.i(7) else statement.z(7, type)
                val duration = entity.duration
                if (duration == null) statement.i(8) else statement.z(8, duration)
                val price = entity.price
                if (price == null) statement.i(9) else statement.z(9, price)
                val priceMicro = entity.priceMicro
                if (priceMicro == null) statement.i(10) else statement.f(10, priceMicro)
                val currencyCode = entity.currencyCode
                if (currencyCode == null) statement.i(11) else statement.z(11, currencyCode)
                // purchase_time is NOT NULL in the schema, so it is always bound.
                statement.f(12, entity.purchaseTime.toLong())
            }

            else -> {
                val dependency = value as a_2
                // b() fills work_spec_id and a() fills prerequisite_id. OR IGNORE skips a row that
                // breaks a constraint, such as a duplicate key.
                statement.z(1, dependency.b())
                statement.z(2, dependency.a())
            }
        }
    }
}
