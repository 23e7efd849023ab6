/*
 * Common base for the app's activities; it adds no members to AppCompatActivity.
 */
package co.belvirex.app.modules.base

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity()
