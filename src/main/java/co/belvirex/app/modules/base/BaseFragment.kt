/*
 * Common base for the app's fragments; it adds no members to Fragment.
 */
package co.belvirex.app.modules.base

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment()
