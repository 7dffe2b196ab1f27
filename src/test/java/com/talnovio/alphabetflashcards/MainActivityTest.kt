/*
 * Drives MainActivity under Robolectric through its real views and checks what the user would see.
 * Each test builds a fresh, fully set-up activity, clicks the card, the back control or a button,
 * and then reads text, visibility, toasts and colours back. Each click must be followed by idling
 * the main looper, because the card change runs through animations posted there. The click helper
 * does that idling, so assertions see the settled card.
 */
package com.talnovio.alphabetflashcards

import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * JUnit makes a new instance for every test method, so shuffle order, case and position never
     * carry over between tests. setup() takes the activity through create, start, resume and
     * visible.
     */
    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun text(id: Int) = activity.requireViewById<TextView>(id).text.toString()

    private fun visibility(id: Int) = activity.requireViewById<View>(id).visibility

    /** Clicks the view, then lets the 150 ms fade-out and 300 ms scale-in run to their end. */
    private fun click(view: View, times: Int = 1) = repeat(times) {
        view.performClick()
        // One second of fake clock time covers the 150 ms and 300 ms animations with room to
        // spare. Without this idle the letter would not have changed yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun click(id: Int) = click(activity.requireViewById<View>(id))

    private fun tap(times: Int = 1) = click(activity.requireViewById<View>(R.id.rootLayout), times)

    /**
     * The back control is found by its visible text, not by an id. single() fails the test if no
     * view contains "Back" or if more than one does.
     */
    private fun back() = ArrayList<View>().let {
        activity.window.decorView.findViewsWithText(it, "Back", View.FIND_VIEWS_WITH_TEXT)
        click(it.single())
    }

    @Test
    fun startShowsTheFirstCard() {
        assertEquals("A", text(R.id.letterText))
        assertEquals("\uD83C\uDF4E", text(R.id.wordText))
        assertEquals("1 / 26", text(R.id.positionText))
        assertEquals(1, activity.requireViewById<ProgressBar>(R.id.progressBar).progress)
        assertEquals("Aa", text(R.id.caseButton))
    }

    @Test
    fun tapStepsForwardAndWrapsFromZToA() {
        tap()
        assertEquals("B", text(R.id.letterText))
        tap()
        assertEquals("C", text(R.id.letterText))
        // From C at index 2, 23 more taps land on index 25, which is Z. One more tap must wrap to
        // A.
        tap(23)
        assertEquals("Z", text(R.id.letterText))
        tap()
        assertEquals("A", text(R.id.letterText))
        assertEquals("1 / 26", text(R.id.positionText))
    }

    @Test
    fun backStepsBackAndWrapsFromAToZ() {
        tap()
        // One tap then back returns to A. A second back from A must wrap to the last card, 26 of
        // 26.
        back()
        assertEquals("A", text(R.id.letterText))
        back()
        assertEquals("Z", text(R.id.letterText))
        assertEquals("26 / 26", text(R.id.positionText))
    }

    @Test
    fun shuffleRestartsTheCounterAndShowsEveryLetterOnce() {
        // Three taps first move the counter off 1, so the reset to "1 / 26" after shuffling is
        // observable.
        tap(3)
        click(R.id.shuffleButton)
        assertEquals("Shuffled!", ShadowToast.getTextOfLatestToast())
        assertEquals("1 / 26", text(R.id.positionText))
        val seen = mutableSetOf(text(R.id.letterText))
        // The current card plus 25 taps covers all 26 positions, so a set of all 26 letters shows
        // none repeated and none missing.
        repeat(25) {
            tap()
            seen.add(text(R.id.letterText))
        }
        assertEquals(('A'..'Z').map { it.toString() }.toSet(), seen)
    }

    @Test
    fun caseButtonTogglesLowerAndUpperCase() {
        click(R.id.caseButton)
        assertEquals("a", text(R.id.letterText))
        assertEquals("aA", text(R.id.caseButton))
        assertEquals("Lowercase", ShadowToast.getTextOfLatestToast())
        // The chosen case persists across cards: after switching to lowercase, the next card shows
        // b.
        tap()
        assertEquals("b", text(R.id.letterText))
        click(R.id.caseButton)
        assertEquals("B", text(R.id.letterText))
        assertEquals("Aa", text(R.id.caseButton))
        assertEquals("Uppercase", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun xShowsTheXylophoneInsteadOfTheWord() {
        // 23 taps from A, index 0, reach X at index 23.
        tap(23)
        assertEquals("X", text(R.id.letterText))
        assertEquals(View.GONE, visibility(R.id.wordText))
        assertEquals(View.VISIBLE, visibility(R.id.xyloImage))
        tap()
        assertEquals("\u26F5", text(R.id.wordText))
        assertEquals(View.VISIBLE, visibility(R.id.wordText))
        assertEquals(View.GONE, visibility(R.id.xyloImage))
    }

    @Test
    fun secondTapWhileAnimatingIsIgnored() {
        val card = activity.requireViewById<View>(R.id.rootLayout)
        // No idle between the clicks, so the second one arrives while the first animation is still
        // running. Exactly one step, to B, must result.
        card.performClick()
        card.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("B", text(R.id.letterText))
        assertEquals("2 / 26", text(R.id.positionText))
    }

    @Test
    fun cardAndStatusBarTakeTheLettersOpaqueColour() {
        val card = activity.requireViewById<View>(R.id.rootLayout)
        // The cast throws ClassCastException if the background is anything other than a
        // ColorDrawable. After one tap both colours change together.
        assertEquals(0xFFFF6B6B.toInt(), (card.background as ColorDrawable).color)
        assertEquals(0xFFFF6B6B.toInt(), activity.window.statusBarColor)
        tap()
        assertEquals(0xFFFF69B4.toInt(), (card.background as ColorDrawable).color)
        assertEquals(0xFFFF69B4.toInt(), activity.window.statusBarColor)
    }
}
