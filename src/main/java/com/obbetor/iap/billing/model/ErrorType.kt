package com.obbetor.iap.billing.model

/**
 * Why a billing request failed, as reported to the app's purchase listener.
 */
enum class ErrorType {
    SERVICE_DISCONNECTED,
    BILLING_UNAVAILABLE,
    PRODUCT_NOT_EXIST,
    OFFER_NOT_EXIST,
}
