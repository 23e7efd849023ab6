package co.belvirex.app.modules.base

import androidx.viewbinding.ViewBinding

/**
 * A fragment whose views come from a binding that lives from onCreateView to onDestroyView.
 */
abstract class BaseFragmentBinding<VB : ViewBinding> : BaseFragment() {

    protected var _binding: VB? = null
    protected val binding: VB get() = _binding!!

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
