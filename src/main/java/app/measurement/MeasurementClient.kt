/*
 * Exposes MeasurementManager calls as suspend functions. Each public open method forwards to a
 * private implementation, so subclasses can override the public entry points.
 * getMeasurementApiStatus, registerSource and registerTrigger suspend inside
 * suspendCancellableCoroutine and give the platform a MeasurementExecutor(0) together with the
 * continuation wrapped in g_2. registerWebSources goes through G_2.l with a FetchConfigBlock
 * instead.
 */
package app.measurement

import De.G_2
import Y1.g_2
import app.ui3.FetchConfigBlock
import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.view.InputEvent
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * The manager is supplied by the caller and shared by every method.
 */
abstract class MeasurementClient(public val measurementManager: MeasurementManager) {

    public open suspend fun deleteRegistrations(deletionRequest: DeletionRequest): Unit =
        deleteRegistrationsImpl(deletionRequest)

    private suspend fun deleteRegistrationsImpl(deletionRequest: DeletionRequest): Unit =
        suspendCancellableCoroutine<Unit> {
            // Always fails with a NullPointerException.
            measurementManager
            throw NullPointerException()
        }

    /**
     * Returns the integer status that the continuation is resumed with.
     */
    public open suspend fun getMeasurementApiStatus(): Int = getMeasurementApiStatusImpl()

    /**
     * Because this uses suspendCancellableCoroutine, cancelling the caller while it waits resumes
     * it with CancellationException instead of a status.
     */
    private suspend fun getMeasurementApiStatusImpl(): Int =
        suspendCancellableCoroutine { continuation ->
            measurementManager
                .getMeasurementApiStatus(
                    MeasurementExecutor(0),
                    g_2(continuation)
                )
        }

    public open suspend fun registerWebSources(webSourcesRequest: WebSourcesRequest): Unit =
        registerWebSourcesImpl(
            webSourcesRequest
        )

    private suspend fun registerWebSourcesImpl(webSourcesRequest: WebSourcesRequest) {
        // Hands the request to FetchConfigBlock through G_2.l. The value it yields is discarded,
        // so callers only see completion or an exception.
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation ->
            G_2.l(FetchConfigBlock(this, webSourcesRequest, null, 3), continuation)
        }
    }

    /**
     * inputEvent is passed to the platform unchanged, including when it is null.
     */
    public open suspend fun registerSource(attributionSource: Uri, inputEvent: InputEvent?): Unit =
        registerSourceImpl(
            attributionSource,
            inputEvent
        )

    private suspend fun registerSourceImpl(
        attributionSource: Uri,
        inputEvent: InputEvent?
    ) {
        // The value the continuation is resumed with is discarded, so callers get Unit or an
        // exception.
        suspendCancellableCoroutine<Any?> { continuation ->
            measurementManager
                .registerSource(
                    attributionSource,
                    inputEvent,
                    MeasurementExecutor(0), g_2(continuation)
                )
        }
    }

    public open suspend fun registerTrigger(trigger: Uri): Unit = registerTriggerImpl(
        trigger
    )

    private suspend fun registerTriggerImpl(trigger: Uri) {
        // Same pattern as registerSourceImpl: the resumed value is dropped and only completion or
        // an exception reaches the caller.
        suspendCancellableCoroutine<Any?> { continuation ->
            measurementManager
                .registerTrigger(
                    trigger, MeasurementExecutor(0),
                    g_2(continuation)
                )
        }
    }

    public open suspend fun insertRegistration(registrationRequest: RegistrationRequest): Unit =
        insertRegistrationImpl(
            registrationRequest
        )

    private suspend fun insertRegistrationImpl(registrationRequest: RegistrationRequest): Unit =
        suspendCancellableCoroutine<Unit> {
            // Always fails with a NullPointerException.
            measurementManager
            throw NullPointerException()
        }

    public open suspend fun registerWebTrigger(failHandler: FailHandler): Unit =
        registerWebTriggerImpl(
            failHandler
        )

    private suspend fun registerWebTriggerImpl(failHandler: FailHandler): Unit =
        suspendCancellableCoroutine<Unit> {
            // Always fails with a NullPointerException.
            measurementManager
            throw NullPointerException()
        }
}
