/*
 * Runs the checkout processing screen, showing progress and then the outcome reported by
 * ProcessingViewModel. onCreate hands the payment type to the view model, then registers
 * observers, builds the views and wires the button, so the observers must be in place before any
 * results arrive. Each observer turns one view model stream into UI: error messages open a dialog
 * that closes the screen as cancelled, product lists fill the adapter, state changes swap the
 * icon, texts and button, and a challenge URL opens another screen for a result. The continue
 * button may open the referral screen, and always finishes this one.
 */
package co.belvirex.app.checkout.modules.processing

import android.app.Activity
import android.app.ActivityOptions
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.checkout.R
import co.belvirex.app.checkout.databinding.ActivityProcessingBinding
import co.belvirex.app.checkout.utils.adapters.ReviewProductsAdapter
import co.belvirex.app.checkout.utils.enums.CheckoutState
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.base.BaseActivity
import co.belvirex.app.referral.ReferralNavigator
import co.belvirex.app.utils.enums.PaymentType
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setDefaultRippleTint
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.utilities.constants.Parameters
import co.belvirex.utilities.enums.AddressableActivities
import com.bumptech.glide.Glide

class ProcessingActivity : BaseActivity() {

    /**
     * Lazy, so the view model is first fetched in onCreate, once the activity is attached;
     * ViewModelProvider keeps the same instance across configuration changes.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(ProcessingViewModel::class.java) }

    /**
     * Nullable until setupView runs, so product lists delivered before then are dropped by the
     * safe call in productsObserver.
     */
    private var adapter: ReviewProductsAdapter? = null

    private lateinit var binding: ActivityProcessingBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProcessingBinding.inflate(layoutInflater)
        setContentView(binding.root)


        // The `as? PaymentType` cast gives null when the extra is missing or of another type, so
        // setup receives a nullable value.
        viewModel.setup(
            intent.getSerializableExtra(Parameters.PAYMENT_TYPE) as? PaymentType
        )
        setupObservers()
        setupView()
        setupClicks()
    }

    private fun setupView() {
        adapter = ReviewProductsAdapter(
            requestManager = Glide.with(this)
        )
        binding.productsRecyclerView.adapter = adapter
        binding.continueButton.setDefaultRippleTint()
    }

    private fun setupClicks() {
        // The referral screen is started before finish, so it opens on top as this screen closes;
        // without the check, only finish runs.
        binding.continueButton.setSafeOnClickListener {
            if (viewModel.shouldAutoPresentContactSharing()) {
                ReferralNavigator.navigateToReferralActivity(this)
            }

            finish()
        }
    }

    private fun setupObservers() {
        viewModel.run {
            setupObserver(errorLiveEvent to ::errorObserver)
            setupObserver(userErrorLiveEvent to ::userErrorObserver)
            setupObserver(productsLiveData to ::productsObserver)
            setupObserver(checkoutStateLiveData to ::checkoutStateObserver)
            setupObserver(showSecurePaymentChallengeLiveData to ::nextActionObserver)
        }
    }

    /**
     * Both error observers end in finishWithError once the dialog's done button is pressed, so the
     * user must acknowledge the message first.
     */
    private fun errorObserver(msgRes: Int) {
        DialogHelper.showErrorDialog(
            context = this,
            message = msgRes,
            doneButtonCallback = { finishWithError() }
        )
    }

    private fun userErrorObserver(msg: String) {
        DialogHelper.showErrorDialog(
            context = this,
            message = msg,
            doneButtonCallback = { finishWithError() }
        )
    }

    /**
     * The result is set before finish so the caller receives RESULT_CANCELED.
     */
    private fun finishWithError() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun productsObserver(cartItems: List<CartItem>) {
        adapter?.setProducts(cartItems)
    }

    /**
     * COMPLETE and OUT_OF_STOCK both set RESULT_OK, so the caller gets the same result code for
     * either outcome; any other state leaves the views unchanged.
     */
    private fun checkoutStateObserver(state: CheckoutState) {
        when (state) {
            // The list, icon and continue button are hidden while the progress bar shows, so the
            // user cannot leave mid-processing through this button.
            CheckoutState.PROCESSING -> {
                binding.processingIcon.gone()
                binding.productsRecyclerView.gone()
                binding.progressBar.visible()
                binding.processingTitle.text = getString(2131820728)
                binding.processingSubtitle.text = getString(2131820727)
                binding.continueButton.gone()
            }
            CheckoutState.COMPLETE -> {
                binding.processingIcon.visible()
                binding.productsRecyclerView.visible()
                binding.progressBar.gone()
                binding.processingIcon.setImageResource(R.drawable.ic_check)
                binding.processingTitle.text = getString(2131820697)
                binding.processingSubtitle.text = getString(2131820696)
                binding.continueButton.setText(2131820646)
                binding.continueButton.visible()
                setResult(Activity.RESULT_OK)
            }
            CheckoutState.OUT_OF_STOCK -> {
                binding.processingIcon.visible()
                binding.productsRecyclerView.visible()
                binding.progressBar.gone()
                binding.processingIcon.setImageResource(R.drawable.ic_warning)
                binding.processingTitle.text = getString(2131820724)
                binding.processingSubtitle.text = getString(2131820723)
                binding.continueButton.setText(2131820729)
                binding.continueButton.visible()
                setResult(Activity.RESULT_OK)
            }
            else -> {
            }
        }
    }

    /**
     * Passes the URL and a title to the challenge activity and starts it with a scene transition;
     * request code 1063 identifies the result it returns.
     */
    private fun nextActionObserver(url: String) {
        val title = getString(2131820743)
        getPackageName()?.also { packageName ->

            val intent = AddressableActivities.CHECKOUT_CHALLENGE_ACTIVITY
                .getIntentFor(packageName = packageName).also {
                    it.putExtra(Parameters.URL, url)
                    it.putExtra(Parameters.TITLE, title)
                }

            val options = ActivityOptions.makeSceneTransitionAnimation(this)
            startActivityForResult(
                intent,
                1063,
                options.toBundle()
            )
        }
    }
}
