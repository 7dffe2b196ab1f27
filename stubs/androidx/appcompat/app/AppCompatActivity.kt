// Stand-in for androidx.appcompat, which no registry reachable here serves. MainActivity calls only
// what the platform Activity already does (setContentView, findViewById, window, Toast's context),
// so this is the platform Activity and nothing more.
package androidx.appcompat.app

import android.app.Activity

/**
 * The body is empty, so no AppCompat theme is required, unlike the library class, which throws
 * without a Theme.AppCompat descendant.
 */
open class AppCompatActivity : Activity()
