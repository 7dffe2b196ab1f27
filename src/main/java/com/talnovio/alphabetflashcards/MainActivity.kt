package com.talnovio.alphabetflashcards

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import kotlin.random.Random

/**
 * Alphabet flashcard screen: shows one letter A-Z with its emoji and background colour, and steps
 * forward, back or through a shuffled order.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var letterText: TextView
    private lateinit var wordText: TextView
    private lateinit var xyloImage: ImageView
    private lateinit var positionText: TextView
    private lateinit var rootLayout: View
    private lateinit var progressBar: ProgressBar
    private lateinit var shuffleButton: ImageButton
    private lateinit var caseButton: TextView

    /**
     * Index into letters, words and colors (0 = A, 25 = Z), taken from letterOrder at
     * positionInOrder.
     */
    private var currentIndex = 0
    private var positionInOrder = 0
    private var lowercaseMode = false
    /**
     * Always a permutation of 0..25; positionInOrder indexes this list, not the alphabet.
     */
    private var letterOrder = ArrayList<Int>()
    /**
     * Set for the whole fade-out and scale-in sequence so taps and back presses are ignored until
     * it ends.
     */
    var isAnimating = false

    private val letters = ArrayList<Char>()
    private val words = ArrayList<String>()
    private val colors = ArrayList<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Initialize letters A-Z
        for (i in 0 until 26) {
            letters.add('A' + i)
        }

        // Words as emojis - A-Z
        words.add("\uD83C\uDF4E")   // A - Apple
        words.add("\u26BD")   // B - Ball
        words.add("\uD83D\uDC31")   // C - Cat
        words.add("\uD83D\uDC36")   // D - Dog
        words.add("\uD83D\uDC18")   // E - Elephant
        words.add("\uD83D\uDC38")   // F - Frog
        words.add("\uD83E\uDD92")   // G - Giraffe
        words.add("\uD83C\uDFE0")   // H - House
        words.add("\uD83C\uDF66")   // I - Ice cream
        words.add("\uD83E\uDDC3")   // J - Juice
        words.add("\uD83E\uDE81")   // K - Kite
        words.add("\uD83E\uDD81")   // L - Lion
        words.add("\uD83D\uDC12")   // M - Monkey
        words.add("\uD83E\uDEBA")   // N - Nest
        words.add("\uD83C\uDF4A")   // O - Orange
        words.add("\uD83D\uDC27")   // P - Penguin
        words.add("\uD83D\uDC51")   // Q - Queen
        words.add("\uD83D\uDC30")   // R - Rabbit
        words.add("\u2B50")   // S - Star
        words.add("\uD83D\uDC2F")   // T - Tiger
        words.add("\u2602\uFE0F")   // U - Umbrella
        words.add("\uD83C\uDFBB")   // V - Violin
        words.add("\uD83D\uDC0B")   // W - Whale
        // Never shown, because updateDisplay swaps in xyloImage for index 23; the entry keeps
        // words at 26 items, aligned with letters.
        words.add("Xylophone") // X - Xylophone (special)
        words.add("\u26F5")   // Y - Yacht
        words.add("\uD83E\uDD93")   // Z - Zebra

        // Colors for a - z (kid-friendly palette)
        colors.add(0xFF6B6B)  // A - Red
        colors.add(0xFF69B4)  // B - Pink
        colors.add(0xFFB347)  // C - Light Orange
        colors.add(0x4ECDC4)  // D - Teal
        colors.add(0x45B7D1)  // E - Sky Blue
        colors.add(0x96CEB4)  // F - Sage Green
        colors.add(0xFFEEAD)  // G - Cream
        colors.add(0xDDA0DD)  // H - Plum
        colors.add(0x98D8C8)  // I - Mint
        colors.add(0xF7DC6F)  // J - Yellow
        colors.add(0xBB8FCE)  // K - Lavender
        colors.add(0x85C1E9)  // L - Light Blue
        colors.add(0xF0B27A)  // M - Light Orange
        colors.add(0x82E0AA)  // N - Light Green
        colors.add(0xF1948A)  // O - Salmon
        colors.add(0x85929E)  // P - Gray
        colors.add(0x73C6B6)  // Q - Teal
        colors.add(0xE74C3C)  // R - Red
        colors.add(0x3498DB)  // S - Blue
        colors.add(0x2ECC71)  // T - Green
        colors.add(0xF39C12)  // U - Orange
        colors.add(0x9B59B6)  // V - Purple
        colors.add(0x1ABC9C)  // W - Turquoise
        colors.add(0xE91E63)  // X - Pink
        colors.add(0x00BCD4)  // Y - Cyan
        colors.add(0x8BC34A)  // Z - Light Green

        // Create initial order (a-z)
        for (i in 0 until 26) {
            letterOrder.add(i)
        }

        // Initialize views
        letterText = findViewById(R.id.letterText)
        wordText = findViewById(R.id.wordText)
        xyloImage = findViewById(R.id.xyloImage)
        positionText = findViewById(R.id.positionText)
        rootLayout = findViewById(R.id.rootLayout)
        progressBar = findViewById(R.id.progressBar)
        shuffleButton = findViewById(R.id.shuffleButton)
        caseButton = findViewById(R.id.caseButton)

        // Set initial values
        currentIndex = letterOrder[positionInOrder]
        updateDisplay()
    }

    fun onTap(view: View) {
        if (isAnimating) return

        // Wraps from the last position to the first: 25 becomes 0.
        positionInOrder = (positionInOrder + 1) % letterOrder.size
        animateLetterChange()
    }

    fun onBack(view: View) {
        if (isAnimating) return

        // Adding the size first keeps the operand non-negative, since Kotlin's % keeps the sign: 0
        // goes to (0 - 1 + 26) % 26 = 25.
        positionInOrder = (positionInOrder - 1 + letterOrder.size) % letterOrder.size
        animateLetterChange()
    }

    fun onShuffle(view: View) {
        // Shuffle the letter order with a time-seeded random
        val random = Random(System.currentTimeMillis())
        letterOrder.shuffle(random)
        // Restarts at the first card of the new order, so the counter reads 1 / 26.
        positionInOrder = 0
        Toast.makeText(this, "Shuffled!", Toast.LENGTH_SHORT).show()
        animateLetterChange()
    }

    fun onToggleCase(view: View) {
        lowercaseMode = !lowercaseMode
        caseButton.text = if (lowercaseMode) "aA" else "Aa"
        Toast.makeText(this, if (lowercaseMode) "Lowercase" else "Uppercase", Toast.LENGTH_SHORT).show()
        updateDisplay()
    }

    /**
     * The letter is swapped only when the 150 ms fade-out ends, while it is invisible, then it
     * fades and scales back in.
     */
    private fun animateLetterChange() {
        isAnimating = true

        // Fade out current letter with scale
        val fadeOut = ObjectAnimator.ofFloat(letterText, "alpha", 1f, 0f)
        fadeOut.duration = 150
        fadeOut.interpolator = AccelerateDecelerateInterpolator()

        val scaleOutX = ObjectAnimator.ofFloat(letterText, "scaleX", 1f, 0.7f)
        scaleOutX.duration = 150
        val scaleOutY = ObjectAnimator.ofFloat(letterText, "scaleY", 1f, 0.7f)
        scaleOutY.duration = 150

        fadeOut.start()
        scaleOutX.start()
        scaleOutY.start()

        fadeOut.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Update to new letter
                currentIndex = letterOrder[positionInOrder]
                updateDisplay()

                // Fade in new letter with scale
                val fadeIn = ObjectAnimator.ofFloat(letterText, "alpha", 0f, 1f)
                fadeIn.duration = 250
                fadeIn.interpolator = AccelerateDecelerateInterpolator()

                val scaleInX = ObjectAnimator.ofFloat(letterText, "scaleX", 0.7f, 1f)
                scaleInX.duration = 300
                scaleInX.interpolator = AccelerateDecelerateInterpolator()
                val scaleInY = ObjectAnimator.ofFloat(letterText, "scaleY", 0.7f, 1f)
                scaleInY.duration = 300
                scaleInY.interpolator = AccelerateDecelerateInterpolator()

                fadeIn.start()
                scaleInX.start()
                scaleInY.start()

                // The scale-in runs 300 ms, longer than the 250 ms fade-in, so its end marks the
                // end of the whole sequence.
                scaleInX.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        isAnimating = false
                    }
                })
            }
        })
    }

    private fun updateDisplay() {
        // letters, words and colors must each hold 26 entries in A-Z order, since one index reads
        // all three.
        // The palette is written as 0xRRGGBB; the alpha byte makes the colour opaque.
        val bgColor = colors[currentIndex] or 0xFF000000.toInt()
        val letter = letters[currentIndex]
        val displayLetter = if (lowercaseMode) letter.lowercaseChar().toString() else letter.toString()

        // Update letter
        letterText.text = displayLetter

        // Update position indicator
        positionText.text = "${positionInOrder + 1} / ${letterOrder.size}"

        // Update progress bar
        progressBar.progress = positionInOrder + 1

        // Update background color
        rootLayout.setBackgroundColor(bgColor)
        window.statusBarColor = bgColor

        // Semi-transparent white button backgrounds
        val btnColor = Color.argb(60, 255, 255, 255)
        // Alpha 60 of 255 lets the background colour show through the buttons.
        shuffleButton.setBackgroundColor(btnColor)
        caseButton.setBackgroundColor(btnColor)

        // Handle X (Xylophone) specially
        if (currentIndex == 23) {
            wordText.visibility = View.GONE
            xyloImage.visibility = View.VISIBLE
        } else {
            // Update word with emoji
            wordText.text = words[currentIndex]
            wordText.visibility = View.VISIBLE
            xyloImage.visibility = View.GONE
        }
    }
}
