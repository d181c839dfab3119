/*
 * Lets the user paste a link, or takes one placed in the shared isVideoLink value, and starts
 * loading video data for it. onCreateView inflates the binding and records the fragment in the
 * companion instance. onViewCreated then wires the text field and buttons, and after a short delay
 * checks isVideoLink. downloadVideo either shows a restriction dialog or fills the field, hides
 * the keyboard and asks VideoDataLoader for data, handing the result to processVideoData on the
 * main thread.
 */
package free.best.downlaoder.alldownloader.fast.downloader.fragments.homefrags

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBindings

import com.google.android.material.card.MaterialCardView
import free.best.downlaoder.alldownloader.fast.downloader.R

import config.isVideoLink

import utils.KeyboardUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import databinding.LinkBinding

import ui.BaseFragment
import ui.DownloadClickListener
import ui.DialogOkListener
import ui.EditorActionListener
import ui.OnClickListener2
import ui.TouchListener

import loaders.VideoDataLoader

import prefs.PreferenceStore

class LinkFragment : BaseFragment() {

    companion object {
        /**
         * Assigned in onCreateView to the fragment whose view was created last; nothing in this
         * class resets it to null.
         */
        var instance: LinkFragment? = null

    }

    /**
     * Assigned in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: LinkBinding
    lateinit var sharedPref: PreferenceStore

    /**
     * Set by the text watcher: true whenever the field holds any text and false when it is empty.
     */
    var urlValid = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        instance = this
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = LinkBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.linkEditText.setOnEditorActionListener(EditorActionListener(this@LinkFragment))
        binding.linkEditText.setOnTouchListener(TouchListener(this@LinkFragment))

        binding.linkEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable?) {}
            // Only onTextChanged does work; it runs on every edit, including the setText call in
            // downloadVideo, so the icon and button colours follow programmatic changes too.
            override fun onTextChanged(sequence: CharSequence?, i: Int, i1: Int, i2: Int) {

                val text = sequence.toString()

                if (text.isNotEmpty()) {
                    // A non-empty field gets the close icon in the end (right) slot.
                    binding.linkEditText.setCompoundDrawablesWithIntrinsicBounds(
                        0, 0, R.drawable.close_icon, 0
                    )

                    if (URLUtil.isValidUrl(text)) {
                        binding.downloadButton.backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                requireContext(), R.color.green
                            )
                        )
                        binding.downloadButton.setTextColor(
                            ContextCompat.getColor(
                                requireContext(), R.color.white
                            )
                        )
                    } else {

                        // The theme attributes are resolved to resource IDs so the button goes
                        // back to the theme's own colours rather than fixed ones.
                        val buttonColorValue = TypedValue()
                        val textColorValue = TypedValue()
                        val theme = context?.theme
                        theme?.resolveAttribute(R.attr.downButtonColor, buttonColorValue, true)
                        theme?.resolveAttribute(R.attr.textcolor, textColorValue, true)
                        val buttonColorId = buttonColorValue.resourceId
                        val textColorId = textColorValue.resourceId


                        binding.downloadButton.backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(
                                requireContext(), buttonColorId
                            )
                        )

                        binding.downloadButton.setTextColor(
                            ContextCompat.getColor(
                                requireContext(), textColorId
                            )
                        )

                    }
                    urlValid = true
                } else {
                    // Clearing the field removes the close icon, then applies the same
                    // theme-colour reset as the non-URL branch above.
                    binding.linkEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

                    val buttonColorValue = TypedValue()
                    val textColorValue = TypedValue()
                    val theme = context?.theme
                    theme?.resolveAttribute(R.attr.downButtonColor, buttonColorValue, true)
                    theme?.resolveAttribute(R.attr.textcolor, textColorValue, true)
                    val buttonColorId = buttonColorValue.resourceId
                    val textColorId = textColorValue.resourceId


                    binding.downloadButton.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            requireContext(), buttonColorId
                        )
                    )


                    binding.downloadButton.setTextColor(
                        ContextCompat.getColor(
                            requireContext(), textColorId
                        )
                    )
                    urlValid = false
                }
            }
        })

        binding.actionButton.setOnClickListener(OnClickListener2(this, 0))
        binding.downloadButton.setOnClickListener(DownloadClickListener(this, 0))


        // Pick up a link handed over by MainActivity once the view is ready
        CoroutineScope(Dispatchers.IO).launch {
            // The 500 ms wait runs on IO; the switch to Main is needed because downloadVideo
            // writes to views.
            delay(500)
            withContext(Dispatchers.Main) {
                if (isVideoLink != "") {
                    downloadVideo(isVideoLink)
                    // The link is cleared after downloadVideo runs, so a handed-over link is
                    // processed only once.
                    isVideoLink = ""
                }
            }
        }


    }

    public fun downloadVideo(url: String) {
        // YouTube links are not supported; show the restriction dialog instead
        if (url.contains("youtube", true) || url.contains("youtu.be", true)) {
            showRestrictionDialog()
        } else {
            // Putting the URL in the field also fires the text watcher, so the button colour
            // updates before loading starts.
            binding.linkEditText.setText(url)
            KeyboardUtils.hideKeyboard(requireContext())
            // Loading starts on the IO dispatcher; the callback result is posted to a new
            // main-thread coroutine because processVideoData receives data that is used for UI
            // work.
            CoroutineScope(Dispatchers.IO).launch {
                VideoDataLoader.loadVideoData(requireContext(), url) { data, isSuccess ->
                    CoroutineScope(Dispatchers.Main).launch {
                        processVideoData(isSuccess, data, url)
                    }
                }
            }
        }
    }

    fun showRestrictionDialog() {
        // Inflated without a parent, so the root's layout parameters come only from the dialog
        // once setView attaches it.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.restriction_dialog_layout, null, false)

        // Each lookup fails at once with the resource name of the missing ID, so a layout change
        // that drops one of these views shows up when the dialog is opened.
        val appCompatTextView = ViewBindings.findChildViewById<AppCompatTextView>(dialogView, R.id.appCompatTextView)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(dialogView.resources.getResourceName(R.id.appCompatTextView))
            )
        val detailDialogNameText = ViewBindings.findChildViewById<TextView>(dialogView, R.id.detail_dialog_name_text)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(dialogView.resources.getResourceName(R.id.detail_dialog_name_text))
            )
        val linearLayout2 = ViewBindings.findChildViewById<LinearLayout>(dialogView, R.id.linearLayout2)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(dialogView.resources.getResourceName(R.id.linearLayout2))
            )
        val youtubeOkButton = ViewBindings.findChildViewById<AppCompatButton>(dialogView, R.id.youtube_ok_button)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(dialogView.resources.getResourceName(R.id.youtube_ok_button))
            )

        // The layout's root must be a MaterialCardView, otherwise this cast throws
        // ClassCastException.
        val restrictionDialog = dialogView as MaterialCardView

        // create() rather than show() is used first so the window can get a transparent background
        // before display, leaving only the card's own shape visible.
        val alertDialog = AlertDialog.Builder(requireContext()).create()

        val window = alertDialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        alertDialog.setView(restrictionDialog)

        youtubeOkButton.setOnClickListener(
            DialogOkListener(alertDialog, 0)
        )

        // Only the OK button's listener is set here; the dialog keeps AlertDialog's default cancel
        // behaviour.
        alertDialog.show()
    }
}
