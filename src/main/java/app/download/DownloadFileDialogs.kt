package app.download

import A.e0_2
import G.Y_2
import G.c0_2
import G.n0_2
import G.s0_2
import U0.X_2
import X0.B0_2
import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.ads.NativeAdScreens
import app.callbacks.SortCallback
import app.cards.VideoInfoCardRestart
import app.common.ComparatorAdapter
import app.detect.DownloadViewModel
import app.model.LoadState
import app.model.SortOrder
import app.model.SortType
import app.premium.AdConditions
import app.theme.AppFonts
import app.thumbnail.MediaThumbnail
import d0.D0_2
import d0.b2_2
import d0.g2_2
import d0.h1_2
import d0.h2_2
import d0.j1_2
import d0.k1_2
import app.rollout.A0_2
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.FcmDeepLinkData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.Stream
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoApiData
import free.best.downlaoder.alldownloader.fast.downloader.domain.model.VideoUrls
import g0.R0_2
import g0.b0_2
import g0.i0_2
import g0.l0_2
import java.util.Locale
import java.util.Objects


/**
 * The decompiled file sheets of DownloadDialogs (delete, info, cancel, rename, sort) and the notification movie details.
 * Left out of the build: the live Downloads tab uses app/ui3/DownloadListDialogs, written from these.
 */
object DownloadFileDialogs {
    /**
     * Confirmation sheet. Only onDelete is checked, so onDismiss's slot carries what the caller
     * set in `changed`.
     */
    @JvmStatic
    fun ConfirmDeleteDialog(onDismiss: Function0<Unit>, onDelete: Function0<Unit>, composer: g0.I_2, changed: Int) {
        composer.Y(-1418007695)
        val dirty = changed or (if (composer.h(onDelete)) 32 else 16)
        // The test (dirty and 0x13) != 18 fails only when the onDelete slot holds 16, the caller's
        // onDismiss slot holds 2, and bit 0 is clear.
        if (composer.O(dirty and 1, (dirty and 0x13) != 18)) {
            val sheetState = D0_2.f(6, 2, composer)
            val corner = 16f
            D0_2.a(onDismiss, null, sheetState, 0.0f, O.e_2.c(corner, corner), A0_2.l(2131099744, composer), 0L, 0.0f, 0L, null, null, null,
                q0.v_2.d(908561358, B.i_2(onDelete, 1, onDismiss), composer), composer, 6, 4042)
        } else {
            composer.R()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = DeleteDialogRestart(onDismiss, onDelete, changed, 0)
        }
    }

    @JvmStatic
    fun DeleteOptionsSheet(onDelete: Function0<Unit>, onDismiss: Function0<Unit>, composer: g0.I_2, changed: Int) {
        composer.Y(-2031823201)
        // onDelete occupies bits 1-3 (4 or 2) and onDismiss bits 4-6 (32 or 16); bit 0 comes from
        // the caller.
        val dirty = changed or (if (composer.h(onDelete)) 4 else 2) or (if (composer.h(onDismiss)) 32 else 16)
        if (composer.O(dirty and 1, (dirty and 0x13) != 18)) {
            val modifier = w0.n_2.a
            val sheetModifier = c0_2.p(A.w_2.e(c0_2.o(s0_2.o(s0_2.c(modifier, 1.0f), 3), h4.M_2.x(12, composer), 0.0f, 2),
                A0_2.l(2131099744, composer), D0.D_2.b), 0.0f, 0.0f, 0.0f, h4.M_2.x(12, composer), 7)
            val columnPolicy = G.v_2.a(G.j_2.g(h4.M_2.x(6, composer)), w0.b_2.m, composer, 0)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val columnModifier = z1.l.d(composer, sheetModifier)
            val nodeFactory = W0.h_2.b
            // Every layout node below follows the same steps in order. First a0, then
            // k(nodeFactory) or k0 depending on composer.S, then the measure policy, locals, key
            // hash and modifier. Each node is closed by one p(true). This function opens a column
            // and a row, hence the two p(true) calls at the end.
            composer.a0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.k0()
            }
            val setMeasurePolicy = W0.h_2.f
            g0.h_2.I(composer, columnPolicy, setMeasurePolicy)
            val setLocals = W0.h_2.e
            g0.h_2.I(composer, locals, setLocals)
            val setKeyHash = W0.h_2.h
            g0.h_2.v(composer, keyHash, setKeyHash)
            val applyKeyHash = W0.h_2.i
            g0.h_2.D(composer, applyKeyHash)
            val setModifier = W0.h_2.c
            g0.h_2.I(composer, columnModifier, setModifier)
            val title = i4.a_2.K0(2131951804, composer)
            val titleSize = h4.M_2.y(15, composer)
            val medium = l1.s_2.f
            val titleColor = A0_2.l(2131100773, composer)
            val titleFont = i4.a_2.G(q3.v_2.b(2131296257, null, 14))
            val topPadding = 2f
            b2_2.b(title, c0_2.p(modifier, 0.0f, topPadding, 0.0f, 0.0f, 13), titleColor, titleSize, null, medium, titleFont, 0L, null, null, 0L, 0, false, 0, 0,
                null, composer, 196656, 0, 130960)
            val message = i4.a_2.K0(2131951680, composer)
            val messageSize = h4.M_2.y(12, composer)
            val messageColor = A0_2.l(2131100774, composer)
            val messageFont = i4.a_2.G(q3.v_2.b(2131296257, null, 14))
            b2_2.b(message, c0_2.p(modifier, 0.0f, topPadding, 0.0f, 0.0f, 13), messageColor, messageSize, null, medium, messageFont, 0L, null, null, 0L, 0, false, 0, 0,
                null, composer, 196656, 0, 130960)
            val end = w0.b_2.o
            val rowModifier = c0_2.p(G.I_2(end), 0.0f, 0.0f, h4.M_2.x(25, composer), 0.0f, 11)
            val rowPolicy = n0_2.a(G.j_2.g(h4.M_2.x(10, composer)), w0.b_2.j, composer, 0)
            val rowKeyHash = composer.T.hashCode()
            val rowLocals = composer.l()
            val rowContentModifier = z1.l.d(composer, rowModifier)
            composer.a0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.k0()
            }
            g0.h_2.I(composer, rowPolicy, setMeasurePolicy)
            g0.h_2.I(composer, rowLocals, setLocals)
            A.v_2.r(rowKeyHash, composer, setKeyHash, composer, applyKeyHash)
            g0.h_2.I(composer, rowContentModifier, setModifier)
            val cancelText = i4.a_2.K0(2131952242, composer)
            val cancelSize = h4.M_2.y(12, composer)
            val cancelColor = A0_2.l(2131100774, composer)
            // (dirty and 0x70) == 32 means the onDismiss slot holds its higher code. Only then, or
            // while the holder is the `empty` marker, is a new ClickAction built and passed to h0.
            val dismissChanged = (dirty and 0x70) == 32
            var onCancelClick = composer.L()
            val empty = g0.m_2.a
            if (dismissChanged || onCancelClick === empty) {
                onCancelClick = ClickAction(0, onDismiss)
                composer.h0(onCancelClick)
            }
            val cancelClickable = A.w_2.j(15, null, onCancelClick as Function0<Unit>, modifier, false)
            val cancelBackground = A0_2.l(2131099813, composer)
            val buttonRadius = 6f
            val cancelButton = A.w_2.e(cancelClickable, cancelBackground, O.e_2.b(buttonRadius))
            val horizontalPadding = 12f
            val verticalPadding = 8f
            b2_2.b(cancelText, c0_2.n(cancelButton, horizontalPadding, verticalPadding), cancelColor, cancelSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0,
                0, 131056)
            val deleteText = i4.a_2.K0(2131952580, composer)
            val deleteSize = h4.M_2.y(12, composer)
            val white = D0.w_2.f
            // (dirty and 0xe) == 4 applies the same test to the onDelete slot.
            val deleteChanged = (dirty and 0xe) == 4
            var onDeleteClick = composer.L()
            if (deleteChanged || onDeleteClick === empty) {
                onDeleteClick = ClickAction(1, onDelete)
                composer.h0(onDeleteClick)
            }
            b2_2.b(deleteText,
                c0_2.n(A.w_2.e(A.w_2.j(15, null, onDeleteClick as Function0<Unit>, modifier, false), A0_2.l(2131099755, composer), O.e_2.b(buttonRadius)),
                    horizontalPadding, verticalPadding), white, deleteSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 384, 0, 131056)
            composer.p(true)
            composer.p(true)
        } else {
            composer.R()
        }
        val scope = composer.r()
        if (scope != null) {
            // This shares DeleteDialogRestart with ConfirmDeleteDialog as variant 1, with the
            // callbacks in this function's own order: onDelete first.
            scope.d = DeleteDialogRestart(onDelete, onDismiss, changed, 1)
        }
    }

    /**
     * onDismiss is not checked here, so bit 13 of the mask reflects only the caller's `changed`.
     */
    @JvmStatic
    fun FileInfoDialog(name: String, date: String, size: String, duration: String, onDismiss: Function0<Unit>, composer: g0.I_2, changed: Int) {
        composer.Y(-2075505627)
        val dirty = changed or (if (composer.f(name)) 4 else 2) or (if (composer.f(date)) 32 else 16) or (if (composer.f(size)) 256 else 128) or
            (if (composer.f(duration)) 2048 else 1024)
        if (composer.O(dirty and 1, (dirty and 0x2493) != 9362)) {
            val sheetState = D0_2.f(6, 2, composer)
            val corner = 16f
            D0_2.a(onDismiss, null, sheetState, 0.0f, O.e_2.c(corner, corner), A0_2.l(2131099744, composer), 0L, 0.0f, 0L, null, null, null,
                q0.v_2.d(-338282366, DialogBody(name, date, size, duration, onDismiss), composer), composer, 6, 4042)
        } else {
            composer.R()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = FileDialogRestart(name, date, size, duration, onDismiss, changed, 0)
        }
    }

    /**
     * Card with the file details and a cancel action, laid out through ConstraintMeasurePolicy.
     * The measurer, scope, content flag, constraint set and remeasure holders are created once.
     * The measure policy and the semantics block are rebuilt when measurer changes.
     */
    @JvmStatic
    fun CancelDownloadDialog(name: String, date: String, size: String, duration: String, onCancelClick: Function0<Unit>, composer: g0.I_2, changed: Int) {
        composer.Y(-1277477775)
        val dirty = changed or (if (composer.f(name)) 4 else 2) or (if (composer.f(date)) 32 else 16) or (if (composer.f(size)) 256 else 128) or
            (if (composer.f(duration)) 2048 else 1024) or (if (composer.h(onCancelClick)) 16384 else 8192)
        if (composer.O(dirty and 1, (dirty and 0x2493) != 9362)) {
            val cardModifier = c0_2.p(s0_2.o(s0_2.c(w0.n_2.a, 1.0f), 3), 0.0f, 0.0f, 0.0f, h4.M_2.x(8, composer), 7)
            val background = A0_2.l(2131099744, composer)
            val radius = 8f
            val clipped = A0.i_2.a(A.w_2.e(cardModifier, background, O.e_2.b(radius)), O.e_2.b(radius))
            composer.W(-1003410150)
            composer.W(212064437)
            composer.p(false)
            val density = composer.j(X0.p0_2.h) as u1.c_2
            var measurerHolder = composer.L()
            val empty = g0.m_2.a
            if (measurerHolder === empty) {
                measurerHolder = A1.s_2(density)
                composer.h0(measurerHolder)
            }
            val measurer = measurerHolder as A1.s_2
            var scopeHolder = composer.L()
            if (scopeHolder === empty) {
                scopeHolder = A1.k()
                composer.h0(scopeHolder)
            }
            val constraintScope = scopeHolder as A1.k
            var contentChangedHolder = composer.L()
            if (contentChangedHolder === empty) {
                contentChangedHolder = g0.h_2.x(false)
                composer.h0(contentChangedHolder)
            }
            val contentChanged = contentChangedHolder as b0_2
            var constraintSetHolder = composer.L()
            if (constraintSetHolder === empty) {
                constraintSetHolder = A1.o_2(constraintScope)
                composer.h0(constraintSetHolder)
            }
            val constraintSet = constraintSetHolder as A1.o_2
            var remeasureHolder = composer.L()
            if (remeasureHolder === empty) {
                g0.h_2.y()
                val remeasure = l0_2(Unit, g0.T_2.c)
                composer.h0(remeasure)
                remeasureHolder = remeasure
            }
            val remeasureState = remeasureHolder as b0_2
            val policyChanged = composer.h(measurer) or composer.d(257)
            var policyHolder = composer.L()
            if (policyChanged || policyHolder === empty) {
                val policy = ConstraintMeasurePolicy(remeasureState, measurer, constraintSet, contentChanged, 0)
                composer.h0(policy)
                policyHolder = policy
            }
            val measurePolicy = policyHolder as X_2
            var invalidateHolder = composer.L()
            if (invalidateHolder === empty) {
                invalidateHolder = ConstraintInvalidation(contentChanged, constraintSet, 0)
                composer.h0(invalidateHolder)
            }
            val onInvalidate = invalidateHolder as Function0<Unit>
            val measurerChanged = composer.h(measurer)
            var semanticsHolder = composer.L()
            if (measurerChanged || semanticsHolder === empty) {
                semanticsHolder = ConstraintSemantics(measurer, 0)
                composer.h0(semanticsHolder)
            }
            U0.B_2.a(e1.q_2.a(clipped, false, semanticsHolder as Function1<Any?, Unit>),
                q0.v_2.d(1200550679, CancelDialogContent(remeasureState, constraintScope, onInvalidate, onCancelClick, name, date, size, duration, 0), composer),
                measurePolicy, composer, 48)
            composer.p(false)
        } else {
            composer.R()
        }
        val scope = composer.r()
        if (scope != null) {
            // This shares FileDialogRestart with FileInfoDialog as variant 1, with onCancelClick
            // in the onDismiss position.
            scope.d = FileDialogRestart(name, date, size, duration, onCancelClick, changed, 1)
        }
    }

    @JvmStatic
    fun DeepLinkDetails(data: FcmDeepLinkData, streams: List<Stream>, autoPlay: Boolean, onPlayClick: Function1<Any?, Unit>, composer: g0.I_2, changed: Int) {
        composer.Y(-708542849)
        val dirty = changed or (if (composer.h(data)) 4 else 2) or (if (composer.h(streams)) 32 else 16) or (if (composer.g(autoPlay)) 256 else 128) or
            (if (composer.h(onPlayClick)) 2048 else 1024)
        // Four slots (data, streams, autoPlay, onPlayClick); mask 0x493 against 1170 =
        // 2+16+128+1024.
        if (composer.O(dirty and 1, (dirty and 0x493) != 1170)) {
            // A blank title is shown as "Movie" and a blank rating as "--". Genres are joined with
            // a bullet, and an empty genre list shows no genres line.
            var title = data.title
            if (title.isBlank()) {
                title = "Movie"
            }
            var imdbRating = data.imdbRating
            if (imdbRating.isBlank()) {
                imdbRating = "--"
            }
            val genres = data.genres.joinToString(" \u2022 ")
            // The selector is shown only with two or more streams and no autoPlay.
            val showSelector = streams.size >= 2 && !autoPlay
            val streamsChanged = composer.f(streams)
            var indexHolder = composer.L()
            val empty = g0.m_2.a
            // The index starts at the last stream and is reset whenever streams changes. For
            // example, three streams start at index 2. With an empty list it would be -1, but then
            // it is never read, because the duration falls back to data.duration.
            if (streamsChanged || indexHolder === empty) {
                val lastIndex = streams.lastIndex
                indexHolder = i0_2(lastIndex)
                composer.h0(indexHolder)
            }
            val selectedIndex = indexHolder as i0_2
            // The duration comes from the stream at selectedIndex when there are streams, and from
            // data.duration otherwise.
            val durationSeconds: Long = if (streams.isNotEmpty()) streams[selectedIndex.g()].duration.toLong() else data.duration.toLong()
            var selectedStream: Stream? = null
            // Durations are whole seconds. 3725 gives "1h 2m", 3600 gives "1h" (a zero minute
            // count is dropped once hours are shown), and 59 gives "0m" because minutes are always
            // written when there are no hours. 0 or a negative value gives "--".
            val durationText: String? = if (durationSeconds > 0L) {
                val secondsPerHour = 3600L
                val hours = durationSeconds / secondsPerHour
                val minutes = durationSeconds % secondsPerHour / 60
                val builder = StringBuilder()
                if (hours > 0L) {
                    builder.append("${hours}h ")
                }
                if (minutes > 0L || hours == 0L) {
                    builder.append("${minutes}m")
                }
                builder.toString().trim().takeIf { !it.isBlank() }
            } else {
                null
            }
            val duration = durationText ?: "--"
            streams.size
            // Stream choice rules. A single stream is always used. When the selector is shown, the
            // stream at selectedIndex is used, or the last one if that index is out of range.
            // Otherwise, which means two or more streams with autoPlay, the stream with the
            // largest number made from the digits of its resolutions wins. For example, "1080p"
            // beats "720p", "4K" counts as 4, and "HD" counts as 0. On a tie, maxByOrNull keeps
            // the first stream with that value.
            if (streams.isNotEmpty()) {
                if (streams.size == 1) {
                    selectedStream = streams.last()
                } else if (showSelector) {
                    selectedStream = streams.getOrNull(selectedIndex.g()) ?: streams.last()
                } else if (streams.isNotEmpty()) {
                    // Highest resolution by the digits in its label.
                    selectedStream = streams.maxByOrNull { stream ->
                        stream.resolutions.filter { it.isDigit() }.toIntOrNull() ?: 0
                    } ?: streams.first()
                }
            }
            Objects.toString(selectedStream)
            val modifier = w0.n_2.a
            val scrollModifier = A.w_2.q(s0_2.c(modifier, 1.0f), A.w_2.n(composer))
            val background = A0_2.l(2131099744, composer)
            val rectangle = D0.D_2.b
            val contentModifier = c0_2.p(c0_2.o(A.w_2.e(scrollModifier, background, rectangle), h4.M_2.x(12, composer), 0.0f, 2), 0.0f, 0.0f, 0.0f,
                h4.M_2.x(16, composer), 7)
            val top = G.j_2.c
            val start = w0.b_2.m
            val columnPolicy = G.v_2.a(top, start, composer, 0)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val columnModifier = z1.l.d(composer, contentModifier)
            val nodeFactory = W0.h_2.b
            composer.a0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.k0()
            }
            val setMeasurePolicy = W0.h_2.f
            g0.h_2.I(composer, columnPolicy, setMeasurePolicy)
            val setLocals = W0.h_2.e
            g0.h_2.I(composer, locals, setLocals)
            val setKeyHash = W0.h_2.h
            g0.h_2.v(composer, keyHash, setKeyHash)
            val applyKeyHash = W0.h_2.i
            g0.h_2.D(composer, applyKeyHash)
            val setModifier = W0.h_2.c
            g0.h_2.I(composer, columnModifier, setModifier)
            val cardBase = s0_2.c(modifier, 1.0f)
            val cardShape = O.e_2.b(h4.M_2.x(8, composer))
            val cardModifier = c0_2.n(A.w_2.g(A.w_2.e(cardBase, A0_2.l(2131100731, composer), cardShape), h4.M_2.x(1, composer),
                D0.D_2.d(4294953148L), O.e_2.b(h4.M_2.x(8, composer))), h4.M_2.x(8, composer), h4.M_2.x(8, composer))
            val cardArrangement = G.j_2.g(h4.M_2.x(6, composer))
            val rowTop = w0.b_2.j
            val cardPolicy = n0_2.a(cardArrangement, rowTop, composer, 0)
            val cardKeyHash = composer.T.hashCode()
            val cardLocals = composer.l()
            val cardContentModifier = z1.l.d(composer, cardModifier)
            composer.a0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.k0()
            }
            g0.h_2.I(composer, cardPolicy, setMeasurePolicy)
            g0.h_2.I(composer, cardLocals, setLocals)
            A.v_2.r(cardKeyHash, composer, setKeyHash, composer, applyKeyHash)
            g0.h_2.I(composer, cardContentModifier, setModifier)
            C3.n_2.c(data.posterUrl, title,
                A0.i_2.a(s0_2.k(A.w_2.e(modifier, A0_2.l(2131099753, composer), O.e_2.b(h4.M_2.x(8, composer))), h4.M_2.x(85, composer),
                    h4.M_2.x(90, composer)), O.e_2.b(h4.M_2.x(8, composer))), U0.j_2.a, composer, 1572864, 4024)
            val infoModifier = c0_2.p(s0_2.d(modifier, h4.M_2.x(90, composer)), h4.M_2.x(2, composer), 0.0f, 0.0f, 0.0f, 14).d(G.A0_2())
            if (data.playSeason != 0 && data.playEpisode != 0) {
                composer.W(-1476548324)
            } else {
                composer.W(-1476548676)
            }
            val infoSpacing = h4.M_2.x(4, composer)
            composer.p(false)
            val infoPolicy = G.v_2.a(G.j_2.g(infoSpacing), start, composer, 0)
            val infoKeyHash = composer.T.hashCode()
            val infoLocals = composer.l()
            val infoContentModifier = z1.l.d(composer, infoModifier)
            composer.a0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.k0()
            }
            g0.h_2.I(composer, infoPolicy, setMeasurePolicy)
            g0.h_2.I(composer, infoLocals, setLocals)
            A.v_2.r(infoKeyHash, composer, setKeyHash, composer, applyKeyHash)
            g0.h_2.I(composer, infoContentModifier, setModifier)
            val titleSize = h4.M_2.y(12, composer)
            val semiBold = l1.s_2.h
            val font = AppFonts.family
            val titleColor = A0_2.l(2131100773, composer)
            b2_2.b(title, c0_2.o(modifier, 0.0f, h4.M_2.x(5, composer), 1), titleColor, titleSize, null, semiBold, font, 0L, null, null, 0L, 2, false,
                2, 0, null, composer, 1769472, 3120, 120720)
            val metaPolicy = n0_2.a(G.j_2.g(h4.M_2.x(8, composer)), rowTop, composer, 0)
            val metaKeyHash = composer.T.hashCode()
            val metaLocals = composer.l()
            val metaModifier = z1.l.d(composer, modifier)
            composer.a0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.k0()
            }
            g0.h_2.I(composer, metaPolicy, setMeasurePolicy)
            g0.h_2.I(composer, metaLocals, setLocals)
            A.v_2.r(metaKeyHash, composer, setKeyHash, composer, applyKeyHash)
            g0.h_2.I(composer, metaModifier, setModifier)
            DetailLine("Rating: " + imdbRating, composer, 0)
            DetailLine("Duration: " + duration, composer, 0)
            composer.p(true)
            if (!genres.isBlank()) {
                composer.W(1280211708)
                val genresSize = h4.M_2.y(9, composer)
                val normal = l1.s_2.e
                b2_2.b(genres, null, A0_2.l(2131100773, composer), genresSize, null, normal, font, 0L, null, null, 0L, 2, false, 2, 0, null,
                    composer, 1769472, 3120, 120722)
                composer.p(false)
            } else {
                composer.W(1280589939)
                composer.p(false)
            }
            // The episode line is shown when either number is positive. The label passed to the
            // text then depends on which of playSeason and playEpisode is above zero.
            if (data.playSeason <= 0 && data.playEpisode <= 0) {
                composer.W(1281136531)
                composer.p(false)
            } else {
                composer.W(1280707367)
                val playSeason = data.playSeason
                val playEpisode = data.playEpisode
                val episodeLabel = if (playSeason > 0 && playEpisode > 0) j0.b_2.f(playSeason, playEpisode, "S", "  E")
                    else if (playSeason > 0) j0.b_2.i("S", playSeason)
                    else if (playEpisode > 0) j0.b_2.i("E", playEpisode) else ""
                val episodeSize = h4.M_2.y(9, composer)
                val medium = l1.s_2.f
                b2_2.b(episodeLabel, null, A0_2.l(2131099755, composer), episodeSize, null, medium, font, 0L, null, null, 0L, 0, false, 0, 0, null,
                    composer, 1769472, 0, 130962)
                composer.p(false)
            }
            composer.p(true)
            composer.p(true)
            if (!data.body.isBlank()) {
                composer.W(-1287686818)
                c0_2.c(composer, s0_2.d(modifier, h4.M_2.x(8, composer)))
                val headingSize = h4.M_2.y(12, composer)
                b2_2.b("Overview", null, A0_2.l(2131100773, composer), headingSize, null, semiBold, font, 0L, null, null, 0L, 0, false, 0,
                    0, null, composer, 1769478, 0, 130962)
                c0_2.c(composer, s0_2.d(modifier, h4.M_2.x(6, composer)))
                val body = data.body
                val bodySize = h4.M_2.y(10, composer)
                val normal = l1.s_2.e
                b2_2.b(body, null, A0_2.l(2131100774, composer), bodySize, null, normal, font, 0L, null, null, h4.M_2.y(14, composer), 0,
                    false, 0, 0, null, composer, 1769472, 0, 129938)
                composer.p(false)
            } else {
                composer.W(-1287057363)
                composer.p(false)
            }
            // The stream selector content is given showSelector as its first argument. It receives
            // streams and the selectedIndex holder, so a pick there changes which stream is used
            // above.
            O0.c_2.e(showSelector, null, null, null, q0.v_2.d(22109846, B.i_2(streams, 3, selectedIndex), composer), composer, 24576, 14)
            c0_2.c(composer, s0_2.d(modifier, h4.M_2.x(16, composer)))
            // With no streams, a 38-high loading box is shown in place of the play button.
            if (streams.isEmpty()) {
                composer.W(-1283485481)
                val placeholder = A0.i_2.a(s0_2.d(s0_2.c(modifier, 1.0f), h4.M_2.x(38, composer)), O.e_2.b(h4.M_2.x(10, composer)))
                val drawBlock = B.b_2(5)
                val loadingModifier = A.w_2.e(z1.l.a(placeholder, B0_2.a, drawBlock), D0.w_2.b(D0.w_2.e, 0.3f), rectangle)
                val boxPolicy = G.o_2.d(w0.b_2.e, false)
                val boxKeyHash = composer.T.hashCode()
                val boxLocals = composer.l()
                val boxModifier = z1.l.d(composer, loadingModifier)
                composer.a0()
                if (composer.S) {
                    composer.k(nodeFactory)
                } else {
                    composer.k0()
                }
                g0.h_2.I(composer, boxPolicy, setMeasurePolicy)
                g0.h_2.I(composer, boxLocals, setLocals)
                A.v_2.r(boxKeyHash, composer, setKeyHash, composer, applyKeyHash)
                g0.h_2.I(composer, boxModifier, setModifier)
                b2_2.b("Loading...", null, D0.w_2.f, h4.M_2.y(12, composer), null, semiBold, font, 0L, null, null, 0L, 0, false,
                    0, 0, null, composer, 1769862, 0, 130962)
                composer.p(true)
                composer.p(false)
            } else {
                composer.W(-1282832559)
                // With autoPlay no button is drawn. Whenever this branch runs, a non-null
                // selectedStream is passed straight to onPlayClick.
                if (autoPlay) {
                    composer.W(-1282815075)
                    composer.p(false)
                    if (selectedStream != null) {
                        onPlayClick.invoke(selectedStream)
                    }
                } else {
                    composer.W(-1282726663)
                    val buttonModifier = s0_2.d(s0_2.c(modifier, 1.0f), h4.M_2.x(38, composer))
                    val buttonColors = d0.j_2.a(A0_2.l(2131099755, composer), 0L, D0.w_2.b(A0_2.l(2131099755, composer), 0.5f), 0L,
                        composer, 10)
                    val buttonShape = O.e_2.b(h4.M_2.x(10, composer))
                    // The play action is rebuilt when selectedStream changes or when the
                    // onPlayClick slot (bits 10-12) holds 2048.
                    val clickChanged = composer.f(selectedStream) or ((dirty and 0x1c00) == 2048)
                    var onPlay = composer.L()
                    if (clickChanged || onPlay === empty) {
                        onPlay = e0_2(selectedStream, 6, onPlayClick)
                        composer.h0(onPlay)
                    }
                    j1_2.a(onPlay as Function0<Unit>, buttonModifier, false, buttonShape, buttonColors, null, null, null, playButtonContent, composer, 805306368, 484)
                    composer.p(false)
                }
                composer.p(false)
            }
            composer.p(true)
        } else {
            composer.R()
        }
        val scope = composer.r()
        if (scope != null) {
            // DeepLinkDetails uses OptionRowRestart with variant 1; StreamOptionRow uses the same
            // class without that argument.
            scope.d = OptionRowRestart(data, streams, autoPlay, onPlayClick, changed, 1)
        }
    }

    @JvmStatic
    fun DetailLine(text: String, composer: g0.I_2, changed: Int) {
        composer.Y(209580948)
        val dirty = changed or (if (composer.f(text)) 4 else 2)
        if (composer.O(dirty and 1, (dirty and 3) != 2)) {
            val textSize = h4.M_2.y(9, composer)
            val font = AppFonts.family
            val normal = l1.s_2.e
            b2_2.b(text, null, A0_2.l(2131100773, composer), textSize, null, normal, font, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                (dirty and 0xe) or 0x1b0000, 0, 130962)
        } else {
            composer.R()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = C.J_2(changed, 1, text)
        }
    }

    @JvmStatic
    fun RenameDialog(changed: Int, composer: g0.I_2, currentName: String, onDismiss: Function0<Unit>, onRename: Function1<Any?, Unit>) {
        composer.Y(546767759)
        // RenameDialog checks currentName (bits 1-3) and onRename (bits 7-9). onDismiss, in bits
        // 4-6, comes only from `changed`; mask 0x93 against 146 = 2+16+128.
        val dirty = (if (composer.f(currentName)) 4 else 2) or changed or (if (composer.h(onRename)) 256 else 128)
        if (composer.O(dirty and 1, (dirty and 0x93) != 146)) {
            val sheetState = D0_2.f(6, 2, composer)
            val corner = 16f
            D0_2.a(onDismiss, null, sheetState, 0.0f, O.e_2.c(corner, corner), A0_2.l(2131099744, composer), 0L, 0.0f, 0L, null, null, null,
                q0.v_2.d(-2062287470, RenameDialogContent(currentName, onRename, onDismiss), composer), composer, 6, 4042)
        } else {
            composer.R()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = RenameDialogRestart(currentName, onDismiss, onRename, changed)
        }
    }

    @JvmStatic
    fun SortOrderOption(changed: Int, composer: g0.I_2, text: String, onClick: Function0<Unit>, selected: Boolean) {
        composer.Y(771360512)
        val dirty = changed or (if (composer.f(text)) 4 else 2) or (if (composer.g(selected)) 32 else 16) or (if (composer.h(onClick)) 256 else 128)
        if (composer.O(dirty and 1, (dirty and 0x93) != 146)) {
            val centerVertically = w0.b_2.k
            val modifier = w0.n_2.a
            val base = s0_2.c(modifier, 1.0f)
            val background = A0_2.l(2131100761, composer)
            val radius = 10f
            val clipped = A0.i_2.a(A.w_2.e(base, background, O.e_2.b(radius)), O.e_2.b(radius))
            val remembered = composer.L()
            val empty = g0.m_2.a
            val interactionSource = (if (remembered === empty) A.v_2.d(composer) else remembered) as E.j_2
            val ripple = k1_2.b(2, D0.w_2.b(A0_2.l(2131099755, composer), 0.2f))
            val clickChanged = (dirty and 0x380) == 256
            var onRowClick = composer.L()
            if (clickChanged || onRowClick === empty) {
                onRowClick = ClickAction(4, onClick)
                composer.h0(onRowClick)
            }
            val rowModifier = c0_2.p(s0_2.d(A.w_2.i(clipped, interactionSource, ripple, false, null, onRowClick as Function0<Unit>, 28), h4.M_2.x(40, composer)),
                h4.M_2.x(16, composer), 0.0f, h4.M_2.x(6, composer), 0.0f, 10)
            val rowPolicy = n0_2.a(G.j_2.a, centerVertically, composer, 48)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val rowContentModifier = z1.l.d(composer, rowModifier)
            val nodeFactory = W0.h_2.b
            composer.a0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.k0()
            }
            g0.h_2.I(composer, rowPolicy, W0.h_2.f)
            g0.h_2.I(composer, locals, W0.h_2.e)
            g0.h_2.v(composer, keyHash, W0.h_2.h)
            g0.h_2.D(composer, W0.h_2.i)
            g0.h_2.I(composer, rowContentModifier, W0.h_2.c)
            val font = i4.a_2.G(q3.v_2.b(2131296256, null, 14))
            val semiBold = l1.s_2.h
            b2_2.b(text, null, A0_2.l(2131100773, composer), 0L, null, semiBold, font, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                (dirty and 0xe) or 0x30000, 0, 130970)
            val spacer = s0_2.m(modifier, 1f)
            if (!(1.0f > 0.0)) {
                H.a_2.a("invalid weight; must be greater than zero")
            }
            c0_2.c(composer, spacer.d(Y_2(1.0f, true)))
            val radioColors = j1_2.k(A0_2.l(2131099755, composer), 0L, composer, 14)
            h1_2.a(selected, c0_2.p(modifier, 16f, 0.0f, 8f, 0.0f, 10), false, radioColors, composer, ((dirty shr 3) and 0xe) or 0x1b0)
            composer.p(true)
        } else {
            composer.R()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = SortOrderOptionRestart(text, selected, onClick, changed)
        }
    }

    @JvmStatic
    fun RenameDialogWithContext(changed: Int, composer: g0.I_2, currentName: String, onDismiss: Function0<Unit>, onRename: Function1<Any?, Unit>) {
        composer.Y(1815254911)
        val dirty = changed or (if (composer.f(currentName)) 4 else 2) or (if (composer.h(onRename)) 32 else 16) or (if (composer.h(onDismiss)) 256 else 128)
        if (composer.O(dirty and 1, (dirty and 0x93) != 146)) {
            var textHolder = composer.L()
            val empty = g0.m_2.a
            // The text holder is built once from currentName, so a later currentName does not
            // reset what has been typed.
            if (textHolder === empty) {
                textHolder = g0.h_2.x(app.support2.B_2(currentName, 0L, 6))
                composer.h0(textHolder)
            }
            val textState = textHolder as b0_2
            val context = composer.j(AndroidCompositionLocals_androidKt.b) as Context
            val modifier = w0.n_2.a
            val sheetModifier = c0_2.p(A.w_2.e(c0_2.o(c0_2.o(s0_2.o(s0_2.c(modifier, 1.0f), 3), 0.0f, h4.M_2.x(8, composer), 1),
                h4.M_2.x(12, composer), 0.0f, 2), A0_2.l(2131099744, composer), D0.D_2.b), 0.0f, 0.0f, 0.0f, 20f, 7)
            val columnPolicy = G.v_2.a(G.j_2.g(h4.M_2.x(10, composer)), w0.b_2.m, composer, 0)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val columnModifier = z1.l.d(composer, sheetModifier)
            val nodeFactory = W0.h_2.b
            composer.a0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.k0()
            }
            val setMeasurePolicy = W0.h_2.f
            g0.h_2.I(composer, columnPolicy, setMeasurePolicy)
            val setLocals = W0.h_2.e
            g0.h_2.I(composer, locals, setLocals)
            val setKeyHash = W0.h_2.h
            g0.h_2.v(composer, keyHash, setKeyHash)
            val applyKeyHash = W0.h_2.i
            g0.h_2.D(composer, applyKeyHash)
            val setModifier = W0.h_2.c
            g0.h_2.I(composer, columnModifier, setModifier)
            val title = i4.a_2.K0(2131952317, composer)
            val titleSize = y3.d_2.e(16)
            val medium = l1.s_2.f
            val titleColor = A0_2.l(2131100773, composer)
            val titleFont = i4.a_2.G(q3.v_2.b(2131296257, null, 14))
            b2_2.b(title, c0_2.p(modifier, 0.0f, 2f, 0.0f, 0.0f, 13), titleColor, titleSize, null, medium, titleFont, 0L, null, null, 0L, 0, false, 0, 0,
                null, composer, 199728, 0, 130960)
            val fieldModifier = s0_2.c(s0_2.d(A.w_2.g(modifier, h4.M_2.x(1, composer), A0_2.l(2131099839, composer), O.e_2.b(h4.M_2.x(8, composer))),
                48f), 1.0f)
            val value = textState.value as app.support2.B_2
            val textSize = y3.d_2.e(12)
            val textColor = A0_2.l(2131100773, composer)
            val placeholder = i4.a_2.K0(2131951861, composer)
            val placeholderColor = A0_2.l(2131100774, composer)
            val clearIcon: I0.b_2?
            if ((textState.value as app.support2.B_2).a.b.length > 0) {
                composer.W(-64315653)
                clearIcon = h4.M_2.H(2131231104, 0, composer)
                composer.p(false)
            } else {
                composer.W(-1993742648)
                composer.p(false)
                clearIcon = null
            }
            var onValueChange = composer.L()
            if (onValueChange === empty) {
                onValueChange = StateSetter(textState, 3)
                composer.h0(onValueChange)
            }
            val onTextChange = onValueChange as Function1<Any?, Unit>
            // renameChanged == 32 means the onRename slot (bits 4-6) holds its higher code. The
            // done action and the rename button are each rebuilt when it does, or when context
            // changes.
            val renameChanged = dirty and 0x70
            val doneChanged = (renameChanged == 32) or composer.h(context)
            var onDoneHolder = composer.L()
            if (doneChanged || onDoneHolder === empty) {
                // The keyboard done action and the rename button both use RenameAction with
                // onRename, context and textState, as variants 0 and 1.
                onDoneHolder = RenameAction(onRename, context, textState, 0)
                composer.h0(onDoneHolder)
            }
            val onDone = onDoneHolder as Function0<Unit>
            var onClear = composer.L()
            if (onClear === empty) {
                onClear = ClearTextAction(textState, 0)
                composer.h0(onClear)
            }
            N7.b_2.c(fieldModifier, value, onTextChange, onDone, placeholder, null, clearIcon, onClear as Function0<Unit>, 0L, 0L, textColor, placeholderColor, null, 0.0f, textSize,
                null, null, 7, 0, composer, 14680448, 12607488, 373536)
            val end = w0.b_2.o
            val alignEnd = G.I_2(end)
            val rowPolicy = n0_2.a(G.j_2.g(h4.M_2.x(10, composer)), w0.b_2.j, composer, 0)
            val rowKeyHash = composer.T.hashCode()
            val rowLocals = composer.l()
            val rowModifier = z1.l.d(composer, alignEnd)
            composer.a0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.k0()
            }
            g0.h_2.I(composer, rowPolicy, setMeasurePolicy)
            g0.h_2.I(composer, rowLocals, setLocals)
            A.v_2.r(rowKeyHash, composer, setKeyHash, composer, applyKeyHash)
            g0.h_2.I(composer, rowModifier, setModifier)
            val cancelText = i4.a_2.K0(2131951753, composer)
            val cancelSize = y3.d_2.e(12)
            val cancelColor = A0_2.l(2131100774, composer)
            val dismissChanged = (dirty and 0x380) == 256
            var onCancelClick = composer.L()
            if (dismissChanged || onCancelClick === empty) {
                onCancelClick = ClickAction(3, onDismiss)
                composer.h0(onCancelClick)
            }
            val cancelClickable = A.w_2.j(15, null, onCancelClick as Function0<Unit>, modifier, false)
            val cancelBackground = A0_2.l(2131099813, composer)
            val buttonRadius = 6f
            val cancelButton = A.w_2.e(cancelClickable, cancelBackground, O.e_2.b(buttonRadius))
            val horizontalPadding = 12f
            val verticalPadding = 8f
            b2_2.b(cancelText, c0_2.n(cancelButton, horizontalPadding, verticalPadding), cancelColor, cancelSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                3072, 0, 131056)
            val renameText = i4.a_2.K0(2131952316, composer)
            val renameSize = y3.d_2.e(12)
            val white = D0.w_2.f
            val renameCallbackChanged = renameChanged == 32
            val renameClickChanged = composer.h(context) or renameCallbackChanged
            var onRenameClick = composer.L()
            if (renameClickChanged || onRenameClick === empty) {
                onRenameClick = RenameAction(onRename, context, textState, 1)
                composer.h0(onRenameClick)
            }
            b2_2.b(renameText,
                c0_2.n(A.w_2.e(A.w_2.j(15, null, onRenameClick as Function0<Unit>, modifier, false), A0_2.l(2131099755, composer), O.e_2.b(buttonRadius)),
                    horizontalPadding, verticalPadding), white, renameSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 3456, 0, 131056)
            composer.p(true)
            composer.p(true)
        } else {
            composer.R()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = RenameDialogRestart(currentName, onRename, onDismiss, changed)
        }
    }

    @JvmStatic
    fun SortDialog(onDismissRequest: Function0<Unit>, onApplySorting: Function2<Any?, Any?, Unit>, composer: g0.I_2, changed: Int) {
        composer.Y(1080963374)
        val dirty = changed or (if (composer.h(onApplySorting)) 32 else 16)
        if (composer.O(dirty and 1, (dirty and 0x13) != 18)) {
            val context = composer.j(AndroidCompositionLocals_androidKt.b) as Context
            // Both values are read from this preferences file under the keys "sortType" and
            // "sortOrder". They are read only when a holder is first created.
            val preferences = context.getSharedPreferences("vidmyVideoDownloaderPreference", 0)
            val sheetState = D0_2.f(6, 2, composer)
            var sortHolder = composer.L()
            val empty = g0.m_2.a
            // An unreadable or unknown stored name makes valueOf throw, and the catch keeps the
            // default. For example, "SIZE" restores SortType.SIZE, while "FOO" leaves DATE. A null
            // from getString becomes "", which also falls back to DATE.
            if (sortHolder === empty) {
                var sortType = SortType.DATE
                try {
                    val stored = preferences.getString("sortType", "DATE")
                    sortType = SortType.valueOf(stored ?: "")
                } catch (e: Exception) {
                }
                sortHolder = g0.h_2.x(sortType)
                composer.h0(sortHolder)
            }
            val sortState = sortHolder as b0_2
            var orderHolder = composer.L()
            // The same fallback applies to the order, with DESCENDING as the default.
            if (orderHolder === empty) {
                var sortOrder = SortOrder.DESCENDING
                try {
                    val stored = preferences.getString("sortOrder", "DESCENDING")
                    sortOrder = SortOrder.valueOf(stored ?: "")
                } catch (e: Exception) {
                }
                orderHolder = g0.h_2.x(sortOrder)
                composer.h0(orderHolder)
            }
            val orderState = orderHolder as b0_2
            val bottomPadding = h4.M_2.x(12, composer)
            val sheetModifier = c0_2.p(w0.n_2.a, 0.0f, 0.0f, 0.0f, bottomPadding, 7)
            val corner = 16f
            // The apply content gets both state holders together with onApplySorting and
            // onDismissRequest.
            D0_2.a(onDismissRequest, sheetModifier, sheetState, 0.0f, O.e_2.c(corner, corner), A0_2.l(2131099744, composer), 0L, 0.0f, 0L, null, null,
                null, q0.v_2.d(190159985, B.e_2(onApplySorting, onDismissRequest, sortState, orderState), composer), composer, 6, 4040)
        } else {
            composer.R()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = B.f_2(onDismissRequest, onApplySorting, changed, 4)
        }
    }

    @JvmStatic
    fun SortDialogContent(selectedSort: SortType, selectedOrder: SortOrder, onSortSelected: Function1<Any?, Unit>, onOrderSelected: Function1<Any?, Unit>,
            onApply: Function0<Unit>, onCancel: Function0<Unit>, composer: g0.I_2, changed: Int) {
        composer.Y(966148978)
        // The two enums are compared by ordinal through composer.d. onSortSelected and
        // onOrderSelected get no check here, so slots 3 and 4 carry only what the caller set in
        // `changed`.
        val dirty = changed or (if (composer.d(selectedSort.ordinal)) 4 else 2) or (if (composer.d(selectedOrder.ordinal)) 32 else 16) or
            (if (composer.h(onApply)) 16384 else 8192) or (if (composer.h(onCancel)) 131072 else 65536)
        // Six slots; mask 0x12493 against 74898 = 0x12492.
        if (composer.O(dirty and 1, (dirty and 0x12493) != 74898)) {
            val modifier = w0.n_2.a
            val sheetModifier = c0_2.p(c0_2.o(A.w_2.e(s0_2.c(modifier, 1.0f), A0_2.l(2131099744, composer), D0.D_2.b), h4.M_2.x(12, composer),
                0.0f, 2), 0.0f, 0.0f, 0.0f, h4.M_2.x(12, composer), 7)
            val top = G.j_2.c
            val start = w0.b_2.m
            val columnPolicy = G.v_2.a(top, start, composer, 0)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val columnModifier = z1.l.d(composer, sheetModifier)
            val nodeFactory = W0.h_2.b
            composer.a0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.k0()
            }
            val setMeasurePolicy = W0.h_2.f
            g0.h_2.I(composer, columnPolicy, setMeasurePolicy)
            val setLocals = W0.h_2.e
            g0.h_2.I(composer, locals, setLocals)
            val setKeyHash = W0.h_2.h
            g0.h_2.v(composer, keyHash, setKeyHash)
            val applyKeyHash = W0.h_2.i
            g0.h_2.D(composer, applyKeyHash)
            val setModifier = W0.h_2.c
            g0.h_2.I(composer, columnModifier, setModifier)
            val headerModifier = s0_2.c(modifier, 1.0f)
            val headerPolicy = n0_2.a(G.j_2.f, w0.b_2.k, composer, 54)
            val headerKeyHash = composer.T.hashCode()
            val headerLocals = composer.l()
            val headerContentModifier = z1.l.d(composer, headerModifier)
            composer.a0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.k0()
            }
            g0.h_2.I(composer, headerPolicy, setMeasurePolicy)
            g0.h_2.I(composer, headerLocals, setLocals)
            A.v_2.r(headerKeyHash, composer, setKeyHash, composer, applyKeyHash)
            g0.h_2.I(composer, headerContentModifier, setModifier)
            val title = i4.a_2.K0(2131952351, composer)
            val titleSize = h4.M_2.y(14, composer)
            val titleFont = i4.a_2.G(q3.v_2.b(2131296256, null, 14))
            val semiBold = l1.s_2.h
            b2_2.b(title, null, A0_2.l(2131100773, composer), titleSize, null, semiBold, titleFont, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                196608, 0, 130962)
            val closeIcon = h4.M_2.H(2131231104, 0, composer)
            val closeTint = D0.w_2.j
            val closeModifier = A0.i_2.a(s0_2.j(modifier, h4.M_2.x(22, composer)), O.e_2.b(h4.M_2.x(8, composer)))
            val remembered = composer.L()
            val empty = g0.m_2.a
            val interactionSource = (if (remembered === empty) A.v_2.d(composer) else remembered) as E.j_2
            val ripple = k1_2.b(2, D0.w_2.b(A0_2.l(2131099755, composer), 0.2f))
            val cancelChanged = (dirty and 0x70000) == 131072
            var onCloseClick = composer.L()
            if (cancelChanged || onCloseClick === empty) {
                onCloseClick = ClickAction(6, onCancel)
                composer.h0(onCloseClick)
            }
            d0.T_2.a(closeIcon, "Close", A.w_2.i(closeModifier, interactionSource, ripple, false, null, onCloseClick as Function0<Unit>, 28), closeTint, composer, 3128, 0)
            composer.p(true)
            val sortByText = i4.a_2.K0(2131952349, composer)
            val sortBySize = h4.M_2.y(13, composer)
            val sortByFont = i4.a_2.G(q3.v_2.b(2131296256, null, 14))
            b2_2.b(sortByText, null, A0_2.l(2131100773, composer), sortBySize, null, semiBold, sortByFont, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                196608, 0, 130962)
            val typesModifier = c0_2.p(s0_2.c(modifier, 1.0f), 0.0f, h4.M_2.x(10, composer), 0.0f, 0.0f, 13)
            val typesPolicy = n0_2.a(G.j_2.g(h4.M_2.x(4, composer)), w0.b_2.j, composer, 0)
            val typesKeyHash = composer.T.hashCode()
            val typesLocals = composer.l()
            val typesContentModifier = z1.l.d(composer, typesModifier)
            composer.a0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.k0()
            }
            g0.h_2.I(composer, typesPolicy, setMeasurePolicy)
            g0.h_2.I(composer, typesLocals, setLocals)
            A.v_2.r(typesKeyHash, composer, setKeyHash, composer, applyKeyHash)
            g0.h_2.I(composer, typesContentModifier, setModifier)
            val dateType = SortType.DATE
            val dateSelected = selectedSort == dateType
            // Each sort chip callback is created once, while its holder is the `empty` marker. The
            // three differ only in the SortCallback variant: 4 for date, 5 for name, 6 for size.
            var onDate = composer.L()
            if (onDate === empty) {
                onDate = SortCallback(onSortSelected, 4)
                composer.h0(onDate)
            }
            SortTypeOption(dateType, dateSelected, onDate as Function1<Any?, Unit>, composer, 6)
            val nameType = SortType.NAME
            val nameSelected = selectedSort == nameType
            var onName = composer.L()
            if (onName === empty) {
                onName = SortCallback(onSortSelected, 5)
                composer.h0(onName)
            }
            SortTypeOption(nameType, nameSelected, onName as Function1<Any?, Unit>, composer, 6)
            val sizeType = SortType.SIZE
            val sizeSelected = selectedSort == sizeType
            var onSize = composer.L()
            if (onSize === empty) {
                onSize = SortCallback(onSortSelected, 6)
                composer.h0(onSize)
            }
            SortTypeOption(sizeType, sizeSelected, onSize as Function1<Any?, Unit>, composer, 6)
            composer.p(true)
            val dividerColor = D0.D_2.d(4288256409L)
            j1_2.f(c0_2.p(B7.E_2.j(modifier, 0.3f), 0.0f, h4.M_2.x(12, composer), 0.0f, 0.0f, 13), 0.7f, dividerColor, composer, 432, 0)
            c0_2.c(composer, s0_2.d(modifier, h4.M_2.x(12, composer)))
            val orderText = i4.a_2.K0(2131952352, composer)
            val orderSize = h4.M_2.y(13, composer)
            val orderFont = i4.a_2.G(q3.v_2.b(2131296256, null, 14))
            b2_2.b(orderText, null, A0_2.l(2131100773, composer), orderSize, null, semiBold, orderFont, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                196608, 0, 130962)
            val ordersModifier = c0_2.p(modifier, 0.0f, h4.M_2.x(10, composer), 0.0f, 0.0f, 13)
            val ordersPolicy = G.v_2.a(top, start, composer, 0)
            val ordersKeyHash = composer.T.hashCode()
            val ordersLocals = composer.l()
            val ordersContentModifier = z1.l.d(composer, ordersModifier)
            composer.a0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.k0()
            }
            g0.h_2.I(composer, ordersPolicy, setMeasurePolicy)
            g0.h_2.I(composer, ordersLocals, setLocals)
            A.v_2.r(ordersKeyHash, composer, setKeyHash, composer, applyKeyHash)
            g0.h_2.I(composer, ordersContentModifier, setModifier)
            val ascendingLabel: String
            // Labels are chosen by ordinal 0, 1 or 2, and any other ordinal throws fe.p_2(0). A
            // new SortType therefore needs matching cases here, in descendingLabel below and in
            // SortTypeOption.
            when (selectedSort.ordinal) {
                0 -> {
                    composer.W(-1068164254)
                    ascendingLabel = i4.a_2.K0(2131951624, composer)
                    composer.p(false)
                }
                1 -> {
                    composer.W(-1068162195)
                    ascendingLabel = i4.a_2.K0(2131952348, composer)
                    composer.p(false)
                }
                2 -> {
                    composer.W(-1068166519)
                    ascendingLabel = i4.a_2.K0(2131952269, composer)
                    composer.p(false)
                }
                else -> {
                    composer.W(-1068168067)
                    composer.p(false)
                    throw fe.p_2(0)
                }
            }
            val ascendingSelected = selectedOrder == SortOrder.ASCENDING
            var onAscending = composer.L()
            if (onAscending === empty) {
                onAscending = OrderSelectAction(onOrderSelected, 0)
                composer.h0(onAscending)
            }
            // 0 is passed as `changed`, so SortOrderOption decides every slot through its own
            // checks.
            SortOrderOption(0, composer, ascendingLabel, onAscending as Function0<Unit>, ascendingSelected)
            c0_2.c(composer, s0_2.d(modifier, h4.M_2.x(12, composer)))
            val descendingLabel: String
            when (selectedSort.ordinal) {
                0 -> {
                    composer.W(-1068148702)
                    descendingLabel = i4.a_2.K0(2131952591, composer)
                    composer.p(false)
                }
                1 -> {
                    composer.W(-1068146642)
                    descendingLabel = i4.a_2.K0(2131952350, composer)
                    composer.p(false)
                }
                2 -> {
                    composer.W(-1068150967)
                    descendingLabel = i4.a_2.K0(2131952240, composer)
                    composer.p(false)
                }
                else -> {
                    composer.W(-1068152514)
                    composer.p(false)
                    throw fe.p_2(0)
                }
            }
            val descendingSelected = selectedOrder == SortOrder.DESCENDING
            var onDescending = composer.L()
            if (onDescending === empty) {
                onDescending = OrderSelectAction(onOrderSelected, 1)
                composer.h0(onDescending)
            }
            SortOrderOption(0, composer, descendingLabel, onDescending as Function0<Unit>, descendingSelected)
            composer.p(true)
            c0_2.c(composer, s0_2.d(modifier, h4.M_2.x(16, composer)))
            val applySize = s0_2.d(s0_2.c(modifier, 0.9f), h4.M_2.x(38, composer))
            val centerHorizontally = w0.b_2.n
            val applyModifier = applySize.d(G.I_2(centerHorizontally))
            // (dirty shr 12) and 0xe moves the onApply slot (bits 13-15) to N7.b_2.j's first
            // parameter. The cancel button below uses shr 15 for onCancel (bits 16-18).
            N7.b_2.j(onApply, false, applyModifier, null, d0.j_2.a(A0_2.l(2131099755, composer), 0L, 0L, 0L, composer, 14), null, applyButtonContent, composer,
                ((dirty shr 12) and 0xe) or 0x180000, 42)
            c0_2.c(composer, s0_2.d(modifier, h4.M_2.x(12, composer)))
            val cancelModifier = s0_2.d(s0_2.c(modifier, 0.9f), h4.M_2.x(38, composer)).d(G.I_2(centerHorizontally))
            val cancelElevation = d0.j_2.b(30, 0, 0.0f)
            N7.b_2.j(onCancel, false, cancelModifier, null, d0.j_2.a(A0_2.l(2131099744, composer), 0L, 0L, 0L, composer, 14), cancelElevation, cancelButtonContent, composer,
                ((dirty shr 15) and 0xe) or 0x180000, 10)
            composer.p(true)
        } else {
            composer.R()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = SheetRestart(selectedSort, selectedOrder, onSortSelected, onOrderSelected, onApply, onCancel, changed)
        }
    }

    @JvmStatic
    fun SortTypeOption(type: SortType, selected: Boolean, onClick: Function1<Any?, Unit>, composer: g0.I_2, changed: Int) {
        composer.Y(409894465)
        // type is not checked here, so its slot (bits 1-3) comes only from the caller's `changed`.
        val dirty = changed or (if (composer.g(selected)) 32 else 16) or (if (composer.h(onClick)) 256 else 128)
        if (composer.O(dirty and 1, (dirty and 0x93) != 146)) {
            val background: Long
            if (selected) {
                composer.W(-1228406396)
                background = A0_2.l(2131099755, composer)
            } else {
                composer.W(-1228405085)
                background = A0_2.l(2131100761, composer)
            }
            composer.p(false)
            val textColor: Long
            if (selected) {
                composer.W(-1228402714)
                composer.p(false)
                textColor = D0.w_2.f
            } else {
                composer.W(-1228402335)
                textColor = A0_2.l(2131100773, composer)
                composer.p(false)
            }
            val width = h4.M_2.x(92, composer)
            val chipBase = s0_2.d(s0_2.m(w0.n_2.a, width), h4.M_2.x(30, composer))
            val radius = 10f
            val clipped = A0.i_2.a(A.w_2.e(chipBase, background, O.e_2.b(radius)), O.e_2.b(radius))
            val remembered = composer.L()
            val empty = g0.m_2.a
            val interactionSource = (if (remembered === empty) A.v_2.d(composer) else remembered) as E.j_2
            val ripple = k1_2.b(2, D0.w_2.b(A0_2.l(2131099755, composer), 0.2f))
            val clickChanged = (dirty and 0x380) == 256
            var onChipClick = composer.L()
            if (clickChanged || onChipClick === empty) {
                // The chip action captures `type` and is rebuilt only when the onClick slot (bits
                // 7-9) holds 256.
                onChipClick = e0_2(onClick, 7, type)
                composer.h0(onChipClick)
            }
            val chipModifier = A.w_2.i(clipped, interactionSource, ripple, false, null, onChipClick as Function0<Unit>, 28)
            val boxPolicy = G.o_2.d(w0.b_2.e, false)
            val keyHash = composer.T.hashCode()
            val locals = composer.l()
            val boxModifier = z1.l.d(composer, chipModifier)
            val nodeFactory = W0.h_2.b
            composer.a0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.k0()
            }
            g0.h_2.I(composer, boxPolicy, W0.h_2.f)
            g0.h_2.I(composer, locals, W0.h_2.e)
            g0.h_2.v(composer, keyHash, W0.h_2.h)
            g0.h_2.D(composer, W0.h_2.i)
            g0.h_2.I(composer, boxModifier, W0.h_2.c)
            var label: String
            when (type.ordinal) {
                0 -> {
                    composer.W(1718875096)
                    label = i4.a_2.K0(2131952232, composer)
                    composer.p(false)
                }
                1 -> {
                    composer.W(1718876920)
                    label = i4.a_2.K0(2131952343, composer)
                    composer.p(false)
                }
                2 -> {
                    composer.W(1718878744)
                    label = i4.a_2.K0(2131951796, composer)
                    composer.p(false)
                }
                else -> {
                    composer.W(1718874011)
                    composer.p(false)
                    throw fe.p_2(0)
                }
            }
            // Only the first character is uppercased, e.g. "date" becomes "Date"; the rest of the
            // string is kept as is.
            label = label.replaceFirstChar { it.uppercaseChar() }
            b2_2.b(label, null, textColor, h4.M_2.y(11, composer), null, l1.s_2.h, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                196608, 0, 131026)
            composer.p(true)
        } else {
            composer.R()
        }
        val scope = composer.r()
        if (scope != null) {
            scope.d = SortTypeOptionRestart(type, selected, onClick, changed)
        }
    }
}
