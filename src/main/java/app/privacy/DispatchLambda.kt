/*
 * Packs many small actions into one Function0: invoke switches on opcode and casts captured to the
 * type that branch needs. Side-effect branches return Unit, and the others return the computed
 * value. If captured has the wrong type for its opcode, the cast throws ClassCastException. Any
 * opcode not listed, including negative ones, falls to the final branch.
 */
package app.privacy

import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.os.Trace
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import animation.FlowHolder
import animation.VisibilityPhase
import audio.ActivityStateFlow
import cache.ResponseCacheLoader
import com.explorestack.protobuf.adcom.Context
import com.google.android.gms.internal.ads.pl
import compat.AudioCompat
import concurrency.CoroutineBuilders
import concurrency.JobHandle
import consent.ConsentState
import dialogs.DismissibleDialog
import app.dispatch3.DispatchTask
import files.FileUtils
import functions.ProviderLambda
import input.BottomSheetBinding
import io.bidmachine.AdResponseCacheParamsCollector
import layout.PositionedDispatcher
import loading.AdLoader
import net.SecureConnection
import player.AudioFocusHandler
import player.MessageData
import popup.AnchoredPopupView
import state.AdVisibilityState
import storage.StorageSpaceInfo
import text.TextInputService
import values.ProvidedValue
import views.ContainerView
import java.io.File
import java.security.cert.X509Certificate
import java.util.ArrayList
import kotlin.Pair

/**
 * Runs one of several actions on the captured object, selected by [opcode].
 */
class DispatchLambda(val opcode: Int, val captured: Any?) : Function0<Any?> {

    override fun invoke(): Any? {
		return when (opcode) {
			0 -> {
				(captured as DispatchTask).run()
				Unit
			}
			1 -> {
				(captured as DismissibleDialog).dismiss()
				Unit
			}
			2 -> {
				(captured as AdVisibilityState).value as Float?
			}
			3 -> {
				(captured as u1.c_2).q0(125)
			}
			// The pending reference is cleared before dispatch runs, so it is already gone even if
			// dispatch throws.
			4 -> {
				val dispatcher = captured as PositionedDispatcher
				dispatcher.pendingDispatch = null
				// endSection sits in finally so the trace section stays balanced when dispatch
				// throws.
				Trace.beginSection("OnPositionedDispatch")
				try {
					dispatcher.dispatch()
				} finally {
					Trace.endSection()
				}
				Unit
			}
			5 -> {
				// Builds a media/movie focus request; the cast fails unless the captured flow's
				// listener is an AudioFocusHandler.
				val request: AudioFocusRequest = AudioCompat.focusRequestBuilder().setAudioAttributes(AudioAttributes.Builder().setUsage(
					AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MOVIE).build()).setOnAudioFocusChangeListener((captured as ActivityStateFlow).focusChangeListener as AudioFocusHandler).build()
				request
			}
			6 -> {
				(captured as pl).let { "${it.b as String?} @" + Integer.toHexString(it.hashCode()) }
			}
			// A null captured value still gives a message, with "null%" as the free space.
			7 -> {
				"Cleanup is skipped due not existing eviction policy (free space " + (captured as StorageSpaceInfo?)?.freeSpacePercent + "%)"
			}
			// The cast applies to first, not to the whole sum, because as binds tighter than +.
			8 -> {
				"Return from cache: " + (captured as Pair<*, *>).first as String?
			}
			// Writes each element's toString on its own line.
			9 -> {
				"Download and score stat:\n" + (captured as ArrayList<*>).joinToString("\n")
			}
			10 -> {
				"Unhold holder's media files, holder: " + captured
			}
			// The fresh job is added to the loader's context, so the new scope has its own Job.
			11 -> {
				CoroutineBuilders.createScope(CoroutineBuilders.createJob() + (captured as AdLoader).contextProvider.context())
			}
			12 -> {
				ResponseCacheLoader((captured as AdResponseCacheParamsCollector).ioDispatcher)
			}
			// Overwrites the builder's ifa with a fixed constant and ignores the builder that is
			// returned.
			13 -> {
				(captured as Context.Device.Builder).setIfa("00000000-0000-0000-0000-000000000000")
				Unit
			}
			14 -> {
				(captured as JobHandle).release()
				Unit
			}
			15 -> {
				(captured as MessageData).payload
			}
			// "input_method" is the system service name for the InputMethodManager.
			16 -> {
				((captured as BottomSheetBinding).view as View).context.getSystemService("input_method") as InputMethodManager
			}
			17 -> {
				// false opens the connection as a non-full editor.
				BaseInputConnection((captured as TextInputService).view, false)
			}
			18 -> {
				((captured as ProviderLambda).invoke() as File).let { file ->
					val extension = FileUtils.extension(file)
                    // Only a file with the extension preferences_pb is accepted and returned as an
                    // absolute file; any other file throws IllegalStateException.
                    if (extension == "preferences_pb") {
                        file.absoluteFile
                    } else {
                        throw IllegalStateException(
                            "File extension for file: $file does not match required extension for Preferences file: preferences_pb") }
                }
			}
			19 -> {
				ConsentState.from(ContentUtils.fromContext((captured as ContainerView).context))
			}
			20 -> {
				(captured as FlowHolder).let { holder ->
					holder.transition.currentState() == VisibilityPhase.PostExit && holder.targetState.value == VisibilityPhase.PostExit
				}
			}
			21 -> {
				captured as ProvidedValue?
			}
			// True only when the anchor coordinates exist and are attached and the content size is
			// known.
			22 -> {
				(captured as AnchoredPopupView).let { popup ->
					popup.anchorLayoutCoordinates?.let { anchorLayoutCoordinates ->
						if (anchorLayoutCoordinates.isAttached) anchorLayoutCoordinates else null
					} != null && popup.popupContentSize != null
				}
			}
			else -> {
				(captured as SecureConnection).session!!.certificates().map { certificate ->
					certificate as X509Certificate
				}
			}
		}
    }
}
