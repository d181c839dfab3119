/*
 * Draws one download-task entry in one of two layouts, chosen by the mode field. Mode 0 draws a
 * rounded card, a column with the file name and file size, and a menu icon. Any other mode draws a
 * cropped thumbnail, play overlays for playable files, and a bar with a badge icon, the file's
 * duration text and a menu icon. Each child is tied to a reference from transitionHolder through
 * Holder.constrainAs. Constraint blocks, position callbacks and click handlers are stored in the
 * composer's remembered slots on first use and read back on later passes, so the order of
 * rememberedValue calls must not change.
 */
package app.ui2

import app.ads.Holder
import app.config.MediaUtils
import app.dispatch2.ComposableLambdas
import app.download.ui.PairConstraintBlock
import app.graphics.Cards
import app.graphics.ContentBox
import app.graphics.RippleFactory
import app.graphics.Texts
import app.graphics.ColorOps
import app.ui.cards.TaskCardContent
import app.ui.compose.ComposeChangedFlags
import app.ui.compose.ComposerEmpty
import app.ui.compose.ObservableState
import app.ui.compose.UiComposer
import app.ui.dimens.Dimens
import app.ui.draw.ClipModifiers
import app.ui.font.FontFamilies
import app.ui.fontres.Fonts
import app.ui.foundation.Clickables
import app.ui.foundation.Images
import app.ui.foundation.Interactions
import app.ui.image.AsyncImages
import app.ui.image.AsyncPainterStates
import app.ui.image.ImageLoaderProviders
import app.ui.interaction.InteractionState
import app.ui.layout.BoxLayout
import app.ui.layout.ColumnLayout
import app.ui.layout.LayoutAlignments
import app.ui.layout.LayoutFactory
import app.ui.layout.Paddings
import app.ui.layout.RowChildElement
import app.ui.layout.RowScopeImpl
import app.ui.layout.SizeModifiers
import app.ui.measure.ContentScales
import app.ui.measure.PositionModifiers
import app.ui.modifier.Alignments
import app.ui.modifier.EmptyModifier
import app.ui.modifier.ModifierMaterializer
import app.ui.node.ComposeIcons
import app.ui.compose.ComposeUiHelpers
import app.ui.shape.AlignmentFactory
import app.ui.text.FontStyleSpec
import app.ui.text.FontWeights
import app.ui.textstyle.TextAlignment
import app.ui.theme.AppFonts
import app.video.pipeline.FileUtils
import com.bumptech.glide.f_2
import free.best.downlaoder.alldownloader.fast.downloader.core.titanDownloader.db.DownloadTaskEntity
import java.io.File

/**
 * Holds everything one pass needs as fields, so a single instance can be handed to the composer as
 * a two-argument function. selectedState, expandedState and menuState are never read here; they
 * are only passed on to the remembered callbacks. stateHolder is written with Unit at the start of
 * every pass that is not skipped. The size and duration texts are read from file again on each
 * such pass.
 */
class TaskDetailContent(
    @JvmField val stateHolder: ObservableState<Unit>,
    @JvmField val transitionHolder: Holder,
    @JvmField val onClick: () -> Unit,
    @JvmField val task: DownloadTaskEntity,
    @JvmField val file: File,
    @JvmField val selectedState: ObservableState<Boolean>,
    @JvmField val expandedState: ObservableState<Boolean>,
    @JvmField val menuState: ObservableState<Boolean>,
    @JvmField val mode: Int,
) : Function2<UiComposer, Int, Unit> {
    /**
     * The unchecked casts below turn remembered slot values and the constraint scope back into
     * typed forms. Each cast holds only while every slot is read back in the same order it was
     * first written.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: UiComposer, changed: Int) {
        // Only 0 selects the card layout; any other value, such as 1 or 7, falls through to the
        // thumbnail layout.
        when (mode) {
            0 -> {
                // The body is skipped when the low two bits of changed equal 2 and the composer
                // allows skipping. For example, changed = 6 gives 6 and 3 = 2, so the body may be
                // skipped, while changed = 7 gives 3, so the body always runs.
                if ((changed and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    stateHolder.setValue(Unit)
                    val scope = transitionHolder
                    // The scope is reset before any refs are created, so each pass builds its
                    // references against a cleared scope.
                    scope.reset()
                    composer.startReplaceGroup(-983604524)
                    // Three refs are created in this order: card, info column and menu icon. The
                    // info column's constraints name both of the others, so all three must exist
                    // before that block is built.
                    val refs = scope.refs().scope as Holder
                    val cardRef = refs.createRef()
                    val infoRef = refs.createRef()
                    val iconRef = refs.createRef()
                    // The card constraint block is a shared constant from TaskDetailLambdas. It is
                    // stored only while the slot still holds the empty marker, so later passes
                    // read back the same object instead of storing it again.
                    var cardConstraints = composer.rememberedValue()
                    val empty = ComposerEmpty.marker
                    if (cardConstraints === empty) {
                        cardConstraints = TaskDetailLambdas.cardConstraints
                        composer.updateRememberedValue(cardConstraints)
                    }
                    val cardBlock = cardConstraints as Function1<Any?, Unit>
                    val modifierBase = EmptyModifier.INSTANCE
                    val cardModifier =
                        Paddings.symmetricPadding(
                            Holder.constrainAs(modifierBase, cardRef, cardBlock),
                            0.0f,
                            Dimens.dp(2, composer),
                            1
                        )
                    // The card has corners rounded by 12 dp and an elevation spec built from zero
                    // values, with its container colour taken from a colour resource.
                    val cardShape = AlignmentFactory.rounded(Dimens.dp(12, composer))
                    val cardElevation = Cards.elevation(0, 0.0f, 0.0f, 0.0f, 0.0f, 62)
                    val cardColors = Cards.colors(f_2.j(2131099752, composer), 0L, composer, 14)
                    val entity = task
                    // The card body is TaskCardContent built from the task entity. rememberLambda
                    // wraps it under a fixed key, and the 196608 and 16 flags go with that call.
                    Cards.card(
                        cardModifier,
                        cardShape,
                        cardColors,
                        cardElevation,
                        null,
                        ComposableLambdas.rememberLambda(-1007255944, TaskCardContent(4, entity), composer),
                        composer,
                        196608,
                        16
                    )
                    // Both changed checks run on every pass because the Boolean or does not
                    // short-circuit. If either ref differs from the one seen last time, or the
                    // slot is still empty, a new PairConstraintBlock is built from the current
                    // card and icon refs and stored in place of the old one.
                    val refsChanged = composer.changed(cardRef) or composer.changed(iconRef)
                    var infoConstraints = composer.rememberedValue()
                    if (refsChanged || infoConstraints === empty) {
                        infoConstraints = PairConstraintBlock(cardRef, iconRef, 3)
                        composer.updateRememberedValue(infoConstraints)
                    }
                    // The info column is tied to infoRef through those pair constraints and then
                    // given symmetric padding. The resulting modifier is materialized below into
                    // the column node.
                    val infoModifier =
                        Paddings.symmetricPadding(
                            Holder.constrainAs(modifierBase, infoRef, infoConstraints as Function1<Any?, Unit>),
                            0.0f,
                            4.0f,
                            1
                        )
                    // Column node holding the file name and the file size
                    val columnPolicy =
                        ColumnLayout.measurePolicy(LayoutAlignments.top, Alignments.horizontalStart, composer, 0)
                    // The compound key hash, the current locals and the materialized modifier are
                    // gathered first. Right after the column node is created or reused, they are
                    // pushed onto it.
                    val keyHash = java.lang.Long.hashCode(composer.compoundKeyHash)
                    val localMap = composer.currentCompositionLocalMap()
                    val columnModifier = ModifierMaterializer.materialize(composer, infoModifier)
                    val nodeFactory = ComposeIcons.nodeFactory
                    // While the composer is inserting, a new node is made from nodeFactory; on
                    // later passes the existing node is reused. In both cases the measure policy,
                    // locals, key hash, apply callback and modifier updates that follow target
                    // that node.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeChangedFlags.update(composer, columnPolicy, ComposeIcons.setMeasurePolicy)
                    ComposeChangedFlags.update(composer, localMap, ComposeIcons.setLocals)
                    ComposeChangedFlags.setCompositeKeyHash(composer, keyHash, ComposeIcons.setKeyHash)
                    ComposeChangedFlags.applyCallback(composer, ComposeIcons.applyCallback)
                    ComposeChangedFlags.update(composer, columnModifier, ComposeIcons.setModifier)
                    // The title shows entity.fileName with titleWeight and the title colour
                    // resource. It carries a small edge padding, so the size line sits just below
                    // it.
                    val fileName = entity.fileName
                    val titleFontSize = f_2.v(12)
                    val titleLineHeight = f_2.v(14)
                    val titleFont = FontFamilies.of(Fonts.font(2131296256, null, 14))
                    val titleModifier = Paddings.edgePadding(modifierBase, 0.0f, 0.0f, 0.0f, 2.0f, 7)
                    val titleWeight = FontWeights.titleWeight
                    Texts.text(
                        fileName,
                        titleModifier,
                        f_2.j(2131100774, composer),
                        titleFontSize,
                        FontStyleSpec(0),
                        titleWeight,
                        titleFont,
                        0L,
                        null,
                        TextAlignment(5),
                        titleLineHeight,
                        2,
                        false,
                        2,
                        0,
                        null,
                        composer,
                        199728,
                        3126,
                        119168
                    )
                    // The size is read from the file on disk on every pass. Because File.length()
                    // returns 0 for a missing file, a deleted download shows whatever
                    // MediaUtils.formatFileSize makes of 0 instead of throwing.
                    val formattedSize = MediaUtils.formatFileSize(file.length())
                    val sizeFontSize = f_2.v(12)
                    val sizeLineHeight = f_2.v(14)
                    val sizeFont = FontFamilies.of(Fonts.font(2131296256, null, 14))
                    // The size line uses the same font resource and the same f_2.v sizes as the
                    // title, but has subtitleWeight, a different colour resource and no modifier.
                    // Only the weight and the colour tell the two lines apart.
                    val sizeWeight = FontWeights.subtitleWeight
                    Texts.text(
                        formattedSize,
                        null,
                        f_2.j(2131100775, composer),
                        sizeFontSize,
                        FontStyleSpec(0),
                        sizeWeight,
                        sizeFont,
                        0L,
                        null,
                        TextAlignment(5),
                        sizeLineHeight,
                        2,
                        false,
                        1,
                        0,
                        null,
                        composer,
                        199680,
                        3126,
                        119170
                    )
                    // Closes the column node opened by startReusableNode. The menu icon that
                    // follows is therefore a sibling of the column, not a child of it.
                    composer.endGroup(true)
                    val menuIcon = ComposeUiHelpers.painter(2131231569, 0, composer)
                    val menuTint = f_2.j(2131100774, composer)
                    val iconSize = SizeModifiers.size(modifierBase, Dimens.dp(25, composer))
                    // The position callback is built once from selectedState and expandedState
                    // with 0 as its last argument and then reused. The thumbnail layout builds the
                    // same type with 1.
                    var positionCallback = composer.rememberedValue()
                    if (positionCallback === empty) {
                        positionCallback = InstagramListener(selectedState, expandedState, 0)
                        composer.updateRememberedValue(positionCallback)
                    }
                    // The chain runs size, then the position callback, then a circular clip. The
                    // clickable is added on top of the clipped chain, so its ripple is drawn
                    // within the circle.
                    val clippedIcon =
                        ClipModifiers.clip(
                            PositionModifiers.onPositioned(iconSize, positionCallback as Function1<Any?, Unit>),
                            AlignmentFactory.circle
                        )
                    // Uses the stored interaction source when the slot holds one; otherwise
                    // Interactions.rememberSource supplies it.
                    val rememberedSource = composer.rememberedValue()
                    val interactionSource =
                        (if (rememberedSource === empty) Interactions.rememberSource(composer) else rememberedSource)
                            as InteractionState
                    // The ripple colour is a colour resource at 0.2f alpha.
                    val ripple = RippleFactory.create(2, ColorOps.withAlpha(f_2.j(2131099754, composer), 0.2f))
                    var menuClick = composer.rememberedValue()
                    // The click handler wraps menuState and is stored once, so repeated passes
                    // hand the clickable the same handler object.
                    if (menuClick === empty) {
                        menuClick = NativeAdComposable(menuState, 0)
                        composer.updateRememberedValue(menuClick)
                    }
                    val clickableIcon =
                        Clickables.clickable(
                            clippedIcon,
                            interactionSource,
                            ripple,
                            false,
                            null,
                            menuClick as Function0<Unit>,
                            28
                        )
                    // The icon constraint block is another shared constant. It is applied to the
                    // clickable chain itself, so the tap area moves with the icon's constrained
                    // position.
                    var iconConstraints = composer.rememberedValue()
                    if (iconConstraints === empty) {
                        iconConstraints = TaskDetailLambdas.menuIconConstraints
                        composer.updateRememberedValue(iconConstraints)
                    }
                    ContentBox.icon(
                        menuIcon,
                        null,
                        Paddings.symmetricPadding(
                            Holder.constrainAs(clickableIcon, iconRef, iconConstraints as Function1<Any?, Unit>),
                            0.0f,
                            Dimens.dp(5, composer),
                            1
                        ),
                        menuTint,
                        composer,
                        56,
                        0
                    )
                    // Closes the replace group opened before the refs were created, balancing this
                    // branch's start and end calls.
                    composer.endGroup(false)
                }
                return
            }
            else -> {
                // The same skip rule as in mode 0: low two bits equal to 2 plus a skipping
                // composer.
                if ((changed and 3) == 2 && composer.isSkipping()) {
                    composer.skipToGroupEnd()
                } else {
                    // As in mode 0, stateHolder is written and the scope reset before refs are
                    // made. Here there are four refs: thumbnail, start overlay, centre overlay and
                    // info bar.
                    stateHolder.setValue(Unit)
                    val scope = transitionHolder
                    scope.reset()
                    val applier = composer.applier
                    composer.startReplaceGroup(1767004038)
                    val refs = scope.refs().scope as Holder
                    val thumbnailRef = refs.createRef()
                    val overlayStartRef = refs.createRef()
                    val overlayCenterRef = refs.createRef()
                    val infoRef = refs.createRef()
                    val entity = task
                    // The thumbnail URL is the string form of entity.picUrl. The painter is built
                    // inside its own replaceable group with a fit scale, while the image draws it
                    // with crop, so the picture fills the rounded thumbnail box.
                    val thumbnailUrl = entity.picUrl.toString()
                    composer.startReplaceableGroup(236159766)
                    val thumbnailPainter =
                        AsyncImages.rememberPainter(
                            thumbnailUrl,
                            AsyncImages.imageLoader(ImageLoaderProviders.INSTANCE, composer),
                            AsyncPainterStates.defaultTransform,
                            null,
                            ContentScales.fit,
                            composer
                        )
                    composer.endGroup(false)
                    // The thumbnail constraint block is stored once from TaskDetailLambdas, like
                    // every fixed block in this branch.
                    var thumbnailConstraints = composer.rememberedValue()
                    val empty = ComposerEmpty.marker
                    if (thumbnailConstraints === empty) {
                        thumbnailConstraints = TaskDetailLambdas.thumbnailConstraints
                        composer.updateRememberedValue(thumbnailConstraints)
                    }
                    val thumbnailBlock = thumbnailConstraints as Function1<Any?, Unit>
                    val modifierBase = EmptyModifier.INSTANCE
                    // The thumbnail is clipped to corners of 10 percent before fillMaxSize is
                    // chained. The clip shape therefore applies to the constrained, full-size box.
                    Images.image(
                        thumbnailPainter,
                        null,
                        ClipModifiers.clip(
                            Holder.constrainAs(modifierBase, thumbnailRef, thumbnailBlock),
                            AlignmentFactory.roundedPercent(10)
                        ).then(SizeModifiers.fillMaxSizeModifier),
                        null,
                        ContentScales.crop,
                        0.0f,
                        null,
                        composer,
                        24624,
                        104
                    )
                    // Only files that MediaUtils.isPlayable accepts get the two overlay icons.
                    // Each outcome opens its own replace group with a distinct key, so a change in
                    // playability swaps the whole group instead of reusing the other outcome's
                    // slots.
                    if (MediaUtils.isPlayable(entity.filePath)) {
                        composer.startReplaceGroup(1767640095)
                        // The start overlay is 25 dp with 2 dp of padding on all sides, and the
                        // centre overlay is 35 dp. Each reads its own remembered constraint block
                        // in turn.
                        val startIcon = ComposeUiHelpers.painter(2131231905, 0, composer)
                        val startIconModifier =
                            Paddings.paddingAll(
                                SizeModifiers.size(modifierBase, Dimens.dp(25, composer)),
                                Dimens.dp(2, composer)
                            )
                        // These two slots are read only for playable files, which is why they sit
                        // inside the group above.
                        var startConstraints = composer.rememberedValue()
                        if (startConstraints === empty) {
                            startConstraints = TaskDetailLambdas.overlayStartConstraints
                            composer.updateRememberedValue(startConstraints)
                        }
                        Images.image(
                            startIcon,
                            null,
                            Holder.constrainAs(
                                startIconModifier,
                                overlayStartRef,
                                startConstraints as Function1<Any?, Unit>
                            ),
                            null,
                            null,
                            0.0f,
                            null,
                            composer,
                            56,
                            120
                        )
                        val centerIcon = ComposeUiHelpers.painter(2131231906, 0, composer)
                        val centerIconModifier = SizeModifiers.size(modifierBase, Dimens.dp(35, composer))
                        var centerConstraints = composer.rememberedValue()
                        if (centerConstraints === empty) {
                            centerConstraints = TaskDetailLambdas.overlayCenterConstraints
                            composer.updateRememberedValue(centerConstraints)
                        }
                        Images.image(
                            centerIcon,
                            null,
                            Holder.constrainAs(
                                centerIconModifier,
                                overlayCenterRef,
                                centerConstraints as Function1<Any?, Unit>
                            ),
                            null,
                            null,
                            0.0f,
                            null,
                            composer,
                            56,
                            120
                        )
                        composer.endGroup(false)
                    } else {
                        // An empty group stands in when there is no overlay, so the slots read
                        // after it line up the same way in both cases.
                        composer.startReplaceGroup(1768729869)
                        composer.endGroup(false)
                    }
                    // Unlike mode 0, the info bar uses a fixed constraint block that is never
                    // rebuilt. The bar is 22 dp high, spans the full width and is padded by 8 dp.
                    var infoConstraints = composer.rememberedValue()
                    if (infoConstraints === empty) {
                        infoConstraints = TaskDetailLambdas.infoConstraints
                        composer.updateRememberedValue(infoConstraints)
                    }
                    val infoModifier =
                        Paddings.symmetricPadding(
                            SizeModifiers.fillMaxWidth(
                                SizeModifiers.height(
                                    Holder.constrainAs(modifierBase, infoRef, infoConstraints as Function1<Any?, Unit>),
                                    Dimens.dp(22, composer)
                                ),
                                1.0f
                            ),
                            Dimens.dp(8, composer),
                            0.0f,
                            2
                        )
                    // Box node wrapping the bar below the thumbnail
                    val boxPolicy = BoxLayout.measurePolicy(Alignments.topStart, false)
                    // The box node around the bar is emitted the same way as the mode 0 column.
                    // The setter references are held in locals so the nested row node can reuse
                    // them.
                    val boxKeyHash = java.lang.Long.hashCode(composer.compoundKeyHash)
                    val boxLocalMap = composer.currentCompositionLocalMap()
                    val boxModifier = ModifierMaterializer.materialize(composer, infoModifier)
                    val nodeFactory = ComposeIcons.nodeFactory
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeIcons.setMeasurePolicy
                    ComposeChangedFlags.update(composer, boxPolicy, setMeasurePolicy)
                    val setLocals = ComposeIcons.setLocals
                    ComposeChangedFlags.update(composer, boxLocalMap, setLocals)
                    val setKeyHash = ComposeIcons.setKeyHash
                    ComposeChangedFlags.setCompositeKeyHash(composer, boxKeyHash, setKeyHash)
                    val applyCallback = ComposeIcons.applyCallback
                    ComposeChangedFlags.applyCallback(composer, applyCallback)
                    val setModifier = ComposeIcons.setModifier
                    ComposeChangedFlags.update(composer, boxModifier, setModifier)
                    // Row node with the badge icon and the text from the file
                    val rowModifier =
                        Paddings.edgePadding(
                            Images.background(
                                SizeModifiers.fillMaxWidth(modifierBase, 1.0f),
                                f_2.j(2131099714, composer),
                                AlignmentFactory.roundedPercent(20)
                            ),
                            Dimens.dp(3, composer),
                            0.0f,
                            0.0f,
                            0.0f,
                            14
                        )
                    // The row places its children from the start and centres them vertically. Its
                    // background is a colour resource behind corners of 20 percent, drawn across
                    // the full width with a dp(3) edge padding.
                    val rowPolicy =
                        LayoutFactory.rowMeasurePolicy(LayoutAlignments.start, Alignments.centerVertically, composer, 0)
                    val rowKeyHash = java.lang.Long.hashCode(composer.compoundKeyHash)
                    val rowLocalMap = composer.currentCompositionLocalMap()
                    val rowMaterialized = ModifierMaterializer.materialize(composer, rowModifier)
                    // The box has not been ended yet, so this row node is created or reused as its
                    // child, from the same nodeFactory.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    ComposeChangedFlags.update(composer, rowPolicy, setMeasurePolicy)
                    ComposeChangedFlags.update(composer, rowLocalMap, setLocals)
                    ComposeChangedFlags.setCompositeKeyHash(composer, rowKeyHash, setKeyHash)
                    ComposeChangedFlags.applyCallback(composer, applyCallback)
                    ComposeChangedFlags.update(composer, rowMaterialized, setModifier)
                    // The badge icon is 25 dp wide, fills the row's height and gets dp(6) and
                    // dp(3) of padding.
                    Images.image(
                        ComposeUiHelpers.painter(2131231908, 0, composer),
                        null,
                        Paddings.symmetricPadding(
                            Paddings.edgePadding(
                                SizeModifiers.width(modifierBase, Dimens.dp(25, composer))
                                    .then(SizeModifiers.fillMaxHeightModifier),
                                Dimens.dp(6, composer),
                                0.0f,
                                0.0f,
                                0.0f,
                                14
                            ),
                            0.0f,
                            Dimens.dp(3, composer),
                            1
                        ),
                        null,
                        null,
                        0.0f,
                        null,
                        composer,
                        56,
                        120
                    )
                    // The duration text is recomputed from the file on each pass through
                    // FileUtils.formatDuration. It is drawn in white at 8 sp.
                    val durationText = FileUtils.formatDuration(file)
                    val badgeColor = ColorOps.WHITE
                    val badgeFontSize = Dimens.sp(8, composer)
                    val badgeFont = AppFonts.family
                    val badgeWeight = FontWeights.badgeWeight
                    // Weight 1.0f gives the text all row width left over by the badge icon and the
                    // menu icon. This keeps the menu icon at the row's end whatever the duration
                    // text's length.
                    Texts.text(
                        durationText,
                        SizeModifiers.wrapContentWidth(
                            Paddings.padding(
                                RowScopeImpl.weight(RowScopeImpl.INSTANCE, modifierBase, 1.0f)
                                    .then(RowChildElement()),
                                Dimens.dp(5, composer),
                                Dimens.dp(2, composer)
                            ),
                            2
                        ),
                        badgeColor,
                        badgeFontSize,
                        null,
                        badgeWeight,
                        badgeFont,
                        0L,
                        null,
                        TextAlignment(5),
                        0L,
                        2,
                        false,
                        1,
                        0,
                        null,
                        composer,
                        1769856,
                        3120,
                        120208
                    )
                    // Here the menu icon is 30 dp and tinted with a different colour resource than
                    // in mode 0. Its position callback takes 1 and its click handler 2 as the last
                    // argument, where mode 0 uses 0 for both.
                    val menuIcon = ComposeUiHelpers.painter(2131231569, 0, composer)
                    val menuTint = f_2.j(2131100785, composer)
                    val iconSize = SizeModifiers.size(modifierBase, Dimens.dp(30, composer))
                    var positionCallback = composer.rememberedValue()
                    if (positionCallback === empty) {
                        positionCallback = InstagramListener(selectedState, expandedState, 1)
                        composer.updateRememberedValue(positionCallback)
                    }
                    val positionedIcon =
                        PositionModifiers.onPositioned(iconSize, positionCallback as Function1<Any?, Unit>)
                    var menuClick = composer.rememberedValue()
                    if (menuClick === empty) {
                        menuClick = NativeAdComposable(menuState, 2)
                        composer.updateRememberedValue(menuClick)
                    }
                    // Unlike mode 0, the icon becomes clickable through clickableDefault, without
                    // a circular clip or a custom ripple.
                    ContentBox.icon(
                        menuIcon,
                        null,
                        Paddings.symmetricPadding(
                            Clickables.clickableDefault(15, null, menuClick as Function0<Unit>, positionedIcon, false),
                            0.0f,
                            Dimens.dp(5, composer),
                            1
                        ),
                        menuTint,
                        composer,
                        56,
                        0
                    )
                    // Three groups close here in the reverse order of opening: first the row node,
                    // then the box node, then the replace group started with key 1767004038.
                    // Closing them in any other order would break the nesting the composer
                    // expects.
                    composer.endGroup(true)
                    composer.endGroup(true)
                    composer.endGroup(false)
                }
                return
            }
        }
    }
}
