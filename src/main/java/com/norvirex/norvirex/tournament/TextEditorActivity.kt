/*
 * Hosts a rich-text editor screen that another screen opens for a result. onCreate inflates the
 * layout, wires the formatting buttons and the Done check in setupClickListeners, then calls
 * readIntentExtras to load the existing HTML, placeholder, title and character bounds. The min and
 * max bounds are stored in fields that default to -1, meaning no limit. Both the live counter and
 * the Done check read them back through the maxCharacterLimit and minCharacterLimit getters. On
 * Done the editor's HTML is returned under "extra_editor_text", the same key used to pass the
 * initial text in.
 */
package com.norvirex.norvirex.tournament

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View

import androidx.core.content.ContextCompat

import com.norvirex.android.view.RichEditor
import com.norvirex.norvirex.BaseActivity
import com.norvirex.norvirex.R

import app.util.FeatureUtils
import app.util.CricUtils
import com.orhanobut.logger.Logger

import kotlinx.android.synthetic.main.activity_text_editor.*

class TextEditorActivity : BaseActivity() {
    // -1 means no upper bound; it is replaced only when the intent carries "extra_max_character".
    private var maxCharacters = -1
    // -1 means no lower bound; it is replaced only when the intent carries "extra_min_character".
    private var minCharacters = -1

    /**
     * Apply the black theme when the caller passes the marketplace type
     * @return Theme
     */
    override fun getTheme(): Resources.Theme {
        // The style is applied over the base theme with force set to true, so its attributes
        // override ones already set; a missing extra, a null value or any other value leaves the
        // theme unchanged.
        val theme = super.getTheme()
        if (intent != null && intent.hasExtra("extra_type")) {
            // The result is null when the extra's value is null, and the later `== true` check
            // treats that as false.
            val isTeamEditor = intent.extras?.get("extra_type")?.let {
                it == "MARKETPLACE"
            }
            if (isTeamEditor == true) {
                theme.applyStyle(R.style.AppThemeBlack, true)
            }
        }
        return theme
    }

    /**
     * Setup click listeners
     */
    fun setupClickListeners() {
        //cancel button
        btnCancel.setOnClickListener {
            CricUtils.finishActivitySlide(this@TextEditorActivity)
        }

        //submit button
        btnDone.setOnClickListener {
            // The keyboard is hidden first, so it is dismissed even when a check below keeps the
            // screen open.
            CricUtils.hideKeyboard(this@TextEditorActivity)
            if (mEditor != null) {

                // Checks run in the order max, empty, min and stop at the first failure; they
                // count plain-text characters, not HTML markup, and a null plain text counts as 0.
                // Example: a max of 200 with 250 characters shows the maximum message and keeps
                // the editor open.
                if (maxCharacterLimit > 0 && (mEditor.plainContents?.length ?: 0) > maxCharacterLimit) {
                    FeatureUtils.showBottomSuccessBar(this, getString(R.string.maximum_character_allowed, maxCharacterLimit.toString()))
                    return@setOnClickListener
                }

                // The empty check applies only when a minimum is set; with no minimum an empty
                // text is accepted and returned.
                if (minCharacterLimit > 0 && CricUtils.isEmptyString(mEditor.plainContents)) {
                    FeatureUtils.showBottomSuccessBarWithTitle(this, "", getString(R.string.enter_description))
                    return@setOnClickListener
                }

                // Example: a minimum of 10 with 4 characters shows the minimum message.
                if (minCharacterLimit > 0 && (mEditor.plainContents?.length ?: 0) < minCharacterLimit) {
                    FeatureUtils.showBottomSuccessBarWithTitle(this, "", getString(R.string.minimum_character_allowed, minCharacterLimit))
                    return@setOnClickListener
                }
                val intent = Intent()
                // The returned value keeps the formatting markup, while the limits above were
                // measured on plain text.
                intent.putExtra("extra_editor_text", mEditor.html)
                setResult(Activity.RESULT_OK, intent)
                CricUtils.finishActivitySlide(this@TextEditorActivity)
            }
        }

        //editor
        mEditor.setOnTextChangeListener(object : RichEditor.TextChangeListener {
            override fun onTextChanged(plainText: String) {
                // The counter updates only when a maximum was passed; with the default -1 it stays
                // hidden and untouched.
                if (maxCharacterLimit != -1) {
                    tvDescriptionCharacterLimit.text = "${plainText.length}/$maxCharacterLimit"
                    // The counter turns red once it reaches the limit, e.g. 200/200, although Done
                    // rejects only counts above the limit.
                    if (plainText.length >= maxCharacterLimit) {
                        tvDescriptionCharacterLimit.setTextColor(ContextCompat.getColor(this@TextEditorActivity, R.color.red_link))
                    } else {
                        tvDescriptionCharacterLimit.setTextColor(ContextCompat.getColor(this@TextEditorActivity, R.color.sign_up_text_light))
                    }
                }
                Logger.d("Plain Text $plainText")
            }

            override fun onHtmlChanged(text: String) {
                Logger.d("HTMl Text $text")
            }
        })
        actionUndo.setOnClickListener { mEditor.undo() }

        actionRedo.setOnClickListener { mEditor.redo() }

        actionBold.setOnClickListener { mEditor.setBold() }

        actionItalic.setOnClickListener { mEditor.setItalic() }

        actionSubscript.setOnClickListener { mEditor.setSubscript() }

        actionSuperscript.setOnClickListener { mEditor.setSuperscript() }

        actionStrikethrough.setOnClickListener { mEditor.setStrikeThrough() }

        actionUnderline.setOnClickListener { mEditor.setUnderline() }

        actionHeading1.setOnClickListener { mEditor.setHeading(1) }

        actionHeading2.setOnClickListener { mEditor.setHeading(2) }

        actionHeading3.setOnClickListener { mEditor.setHeading(3) }

        actionHeading4.setOnClickListener { mEditor.setHeading(4) }

        actionHeading5.setOnClickListener { mEditor.setHeading(5) }

        actionHeading6.setOnClickListener { mEditor.setHeading(6) }

        actionTxtColor.setOnClickListener(object : View.OnClickListener {
            // Each color button keeps its own toggle, so the first tap applies red, the next
            // black, and so on alternately.
            private var isChanged = false
            override fun onClick(v: View) {
                mEditor.setTextColor(if (isChanged) Color.BLACK else Color.RED)
                isChanged = !isChanged
            }
        })

        actionBgColor.setOnClickListener(object : View.OnClickListener {
            // The first tap applies a yellow background and the next clears it to transparent,
            // alternating from then on.
            private var isChanged = false
            override fun onClick(v: View) {
                mEditor.setTextBackgroundColor(if (isChanged) Color.TRANSPARENT else Color.YELLOW)
                isChanged = !isChanged
            }
        })

        actionIndent.setOnClickListener { mEditor.setIndent() }

        actionOutdent.setOnClickListener { mEditor.setOutdent() }

        actionAlignLeft.setOnClickListener { mEditor.setAlignLeft() }

        actionAlignCenter.setOnClickListener { mEditor.setAlignCenter() }

        actionAlignRight.setOnClickListener { mEditor.setAlignRight() }

        actionBlockquote.setOnClickListener { mEditor.setBlockquote() }

        actionInsertBullets.setOnClickListener { mEditor.setBullets() }

        actionInsertNumbers.setOnClickListener { mEditor.setNumbers() }

        actionInsertImage.setOnClickListener { mEditor.insertImage("http://www.photos.example/dachshund/image/7.21/7.21_3_thumb.JPG", "dachshund") }

        actionInsertLink.setOnClickListener { mEditor.insertLink("https://profile.example/sampleuser", "sampleuser") }

        actionInsertCheckbox.setOnClickListener { mEditor.insertTodo() }
    }

    /**
     * Read intent extras
     */
    fun readIntentExtras() {
        if (intent.hasExtra("activity_title")) {
            // getString with a default yields an empty title when the stored value is null.
            title = intent.extras!!.getString("activity_title", "")
        }

        if (intent.hasExtra("extra_editor_text")) {
            mEditor.html = intent.extras!!.getString("extra_editor_text", "")
            // Focus is deferred by 900 ms on the current thread's looper instead of being
            // requested right after setting the HTML.
            Handler().postDelayed(Runnable {
                mEditor.focusEditor()
            }, 900)
        }

        if (intent.hasExtra("extra_editor_hint_text")) {
            mEditor.setPlaceholder(intent.extras!!.getString("extra_editor_hint_text", ""))
        }

        if (intent.hasExtra("extra_max_character")) {
            // Bundle.getInt reads a non-Int value as 0, and every check requires a limit above 0,
            // so such a value disables the limit.
            maxCharacters = intent.extras!!.getInt("extra_max_character")
        }

        if (intent.hasExtra("extra_min_character")) {
            minCharacters = intent.extras!!.getInt("extra_min_character")
        }

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        mEditor.setPadding(10, 10, 10, 10)
        // The counter is shown only for a positive maximum, starting at "0/max" until the first
        // text change updates it.
        if (maxCharacterLimit > 0) {
            tvDescriptionCharacterLimit.visibility = View.VISIBLE
            tvDescriptionCharacterLimit.text = "0/$maxCharacterLimit"
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        CricUtils.finishActivitySlide(this@TextEditorActivity)
    }

    //menu click
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // The toolbar Up arrow follows the same path as the Back key.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the listeners and extras, because the synthetic view
        // accessors look views up in the inflated layout.
        setContentView(R.layout.activity_text_editor)
        setupClickListeners()
        readIntentExtras()
    }

    // Read-only accessors for the stored bounds, used by the Done check and by the live counter.
    val maxCharacterLimit: Int
        get() = maxCharacters

    val minCharacterLimit: Int
        get() = minCharacters
}
