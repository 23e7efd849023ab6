/*
 * Shows the shopping cart screen by binding the activity-scoped CartViewModel's LiveData streams
 * to the views and sending taps, swipes and quantity changes back to the view model. onViewCreated
 * sets things up in a fixed order: it fetches and sets up the view model, builds the adapter,
 * registers observers, configures views, hides the actions bar and schedules its slide-in, and
 * then attaches click listeners. One Handler runs two chained delayed runnables, the slide-in and
 * then the list padding, and onDestroyView cancels both and releases the adapter, swipe helper and
 * dialog binding. Most dialogs open in response to view model events, but the gift card dialog
 * opens straight from its click.
 */
package co.belvirex.app.cart.modules.cart

import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.TranslateAnimation
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import co.belvirex.app.cart.R
import co.belvirex.app.cart.databinding.FragmentCartBinding
import co.belvirex.app.cart.modules.giftwithpurchase.GiftWithPurchaseDialog
import co.belvirex.app.cart.modules.quickupdatecartitem.QuickUpdateCartItemDialogFragment
import co.belvirex.app.cart.utils.adapters.ProductsAdapter
import co.belvirex.app.cart.utils.listeners.CartListener
import co.belvirex.app.cart.utils.listeners.ItemCountListener
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.modules.base.BaseFragmentBinding
import co.belvirex.app.modules.base.GooglePayBaseActivity
import co.belvirex.app.utils.BelvirexConfiguration
import co.belvirex.app.utils.analytics.AnalyticsHelper
import co.belvirex.app.utils.extensions.orFalse
import co.belvirex.app.utils.extensions.hideKeyboard
import co.belvirex.app.utils.extensions.startActivityWithSceneTransitionAnimation
import co.belvirex.app.utils.extensions.setupObserver
import co.belvirex.app.utils.extensions.setupNullableObserver
import co.belvirex.app.utils.extensions.getAsColor
import co.belvirex.app.utils.extensions.setTextResourceColor
import co.belvirex.app.utils.extensions.updateRippleTint
import co.belvirex.app.utils.extensions.setSafeOnClickListener
import co.belvirex.app.utils.extensions.showSnackbar
import co.belvirex.app.utils.extensions.visible
import co.belvirex.app.utils.extensions.gone
import co.belvirex.app.utils.extensions.setIsVisible
import co.belvirex.app.utils.extensions.setVisible
import co.belvirex.app.utils.extensions.invisible
import co.belvirex.app.utils.extensions.setUrlWithOwner
import co.belvirex.app.utils.helpers.DialogHelper
import co.belvirex.app.utils.helpers.DimensionHelper
import co.belvirex.app.utils.listeners.ItemsClickListener
import co.belvirex.app.utils.navigation.WishlistNavigator
import co.belvirex.app.utils.pokos.UserException
import co.belvirex.app.utils.repositories.cart.CartRepository
import co.belvirex.app.utils.repositories.googlepayrepository.GooglePayCheckoutRepository
import co.belvirex.app.utils.repositories.giftcard.GiftCardRepository
import co.belvirex.app.utils.repositories.multicurrency.MultiCurrencyRepository
import co.belvirex.app.utils.sealeds.CheckoutLoadingState
import co.belvirex.commonui.databinding.DialogInputBinding
import co.belvirex.datamodel.models.pokos.AddToWishlistParameter
import co.belvirex.utilities.customviews.SwipeButton
import co.belvirex.utilities.enums.AddressableActivities
import co.belvirex.utilities.helpers.SwipeHelper
import com.bumptech.glide.Glide
import com.shopify.buy3.Storefront
import java.math.BigDecimal

class CartFragment :
    BaseFragmentBinding<FragmentCartBinding>(),
    ItemsClickListener,
    ItemCountListener {
    /**
     * Serves as both the delay before the slide-in starts and its duration, in milliseconds. The
     * padding update is posted a further 500 ms after the slide starts, so it runs about when the
     * slide ends.
     */
    private val animationDelay = 500L
    /**
     * The no-argument constructor uses the looper of the thread that constructs the fragment, and
     * both runnables touch views through it.
     */
    private val handler: Handler = Handler()

    /**
     * Reset in onDestroyView, so the slide-in runs once for each view, also when the view is
     * recreated.
     */
    private var isOptionsShown: Boolean = false

    /**
     * Both runnables are held so onDestroyView can remove them from the handler; a pending one
     * would otherwise read binding after the view is gone.
     */
    private var runnableAnimateCheckoutLayout: Runnable? = null
    private var runnableUpdateRecyclerViewPadding: Runnable? = null

    /**
     * Assigned from outside this class; here it is only used by the continue button to ask for the
     * cart to close.
     */
    var listener: CartListener? = null

    /**
     * Created in onViewCreated and cleared in onDestroyView, so every use is null-checked.
     */
    private var adapter: ProductsAdapter? = null
    /**
     * Rebuilt each time the favorite-swipe flag is emitted, and the previous instance is detached
     * first.
     */
    private var swipeHelper: SwipeHelper? = null
    /**
     * Binding of the most recently opened input dialog, either discount or gift card, kept so
     * onPause can hide its keyboard.
     */
    private var inputDialogBinding: DialogInputBinding? = null
    /**
     * Kept so the queue observer can tell whether a dialog is already showing and can dismiss it
     * later.
     */
    private var checkoutQueueDialog: AlertDialog? = null

    /**
     * Scoped to the activity, so its state outlives this fragment's view and is shared with
     * anything else that gets CartViewModel from the same activity.
     */
    private lateinit var viewModel: CartViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = FragmentCartBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.let { appCompatActivity ->
            viewModel = ViewModelProvider(appCompatActivity).get(CartViewModel::class.java).apply {
                // Runs on every view creation, even though the provider hands back the same
                // instance while the activity lives.
                setup()
            }

            // The fragment serves as both listeners, so adapter callbacks arrive in
            // onProductVariantClicked, increaseItemCount and decreaseItemCount below.
            adapter =
                ProductsAdapter(
                    glide = Glide.with(this),
                    listener = this,
                    cartItemListener = this,
                )

            registerObservers()

            // setupView attaches the adapter, so it has to run after the adapter is created above.
            setupView()
            // Hides the actions bar so it does not appear in its final place before the delayed
            // slide-in makes it visible.
            setupAnimation()

            registerClickListeners()

            animateActionsLayout()

            // Logged on each view creation, so a recreated view logs the cart as opened again.
            AnalyticsHelper.newInstance().logCartOpened()
        }
    }

    override fun onDestroyView() {
        // Pending runnables are removed before the binding is released, because either one would
        // otherwise dereference the cleared view.
        runnableAnimateCheckoutLayout?.let { handler.removeCallbacks(it) }
        runnableUpdateRecyclerViewPadding?.let { handler.removeCallbacks(it) }
        isOptionsShown = false
        // Called on every view destruction, including one followed by recreation of the view.
        viewModel.cartClosed()
        // The list's adapter is cleared before the field, so the list and the adapter stop
        // referencing each other once the view ends.
        binding.recyclerView.adapter = null
        adapter = null
        inputDialogBinding = null
        // Detaching stops the helper from acting on the old RecyclerView before the reference is
        // dropped.
        swipeHelper?.detach()
        swipeHelper = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Hides the soft keyboard of an open input dialog when the fragment pauses.
        dismissDialogKeyboard()
    }

    override fun onResume() {
        super.onResume()
        // Favorite state is reloaded every time the screen resumes, for example after returning
        // from the add-from-favorites screen opened by addItemsFromFavLayout.
        viewModel.updateFavorites()
    }

    private fun setupAnimation() {
        binding.actionsLayout.invisible()
    }

    private fun animateActionsLayout() {
        // The flag ensures the slide-in is scheduled at most once per view.
        if (!isOptionsShown) {
            isOptionsShown = true
            animateCheckoutLayout()
        }
    }

    private fun animateCheckoutLayout() {
        // The runnable runs animationDelay ms after being posted, so the bar has had time to lay
        // out and its height gives the distance to slide.
        runnableAnimateCheckoutLayout =
            Runnable {
                binding.actionsLayout.visible()
                // The bar starts one full height below its resting place and moves up to offset 0.
                // For example, a 150 px bar slides from +150 to 0 over 500 ms.
                val initialYPosition = binding.actionsLayout.height.toFloat()
                val animate =
                    TranslateAnimation(0f, 0f, initialYPosition, 0f).apply {
                        duration = animationDelay
                        // fillAfter keeps the end transform applied after the animation, and since
                        // that end offset is 0 the bar stays in its resting place.
                        fillAfter = true
                    }

                binding.actionsLayout.startAnimation(animate)
                // Chains the padding update, which is posted a further animationDelay later, about
                // 1000 ms after onViewCreated.
                updateRecyclerViewPadding()
            }

        handler.postDelayed(runnableAnimateCheckoutLayout!!, animationDelay)
    }

    private fun updateRecyclerViewPadding() {
        runnableUpdateRecyclerViewPadding =
            Runnable {
                // Bottom padding equal to the bar's height, such as 150 px, leaves room for the
                // last rows next to the bar. setPadding replaces all four sides, so left, top and
                // right become 0.
                binding.recyclerView.setPadding(0, 0, 0, binding.actionsLayout.height)
            }

        handler.postDelayed(runnableUpdateRecyclerViewPadding!!, animationDelay)
    }

    private fun setupView() {
        binding.recyclerView.adapter = adapter
        // The accent is applied only when a theme accent exists and converts to a color; otherwise
        // the layout's own colors stay.
        BelvirexConfiguration.merchantThemeAccent?.getAsColor()?.let { accent ->
            with(binding) {
                emptyCartTitle.setTextColor(accent)
                continueButton.updateRippleTint(accent)
                checkoutButton.updateRippleTint(accent)
            }
        }

        // The Google Pay button appears only when the repository reports it enabled; its tap is
        // handled by the host activity in registerClickListeners.
        if (GooglePayCheckoutRepository.isGooglePayEnabled()) {
            binding.googlePay.visible()
        } else {
            binding.googlePay.gone()
        }

        setupDiscountButtons()
    }

    private fun setupDiscountButtons() {
        val themeOptions = BelvirexConfiguration.themeOptions

        // The == true comparison treats missing theme options as disabled, and the gift card check
        // below does the same.
        if (themeOptions?.areDiscountsEnabled() == true) {
            binding.discountCode.setText(R.string.cart_new_discount_label)

            // The click only notifies the view model; the dialog itself opens when
            // showDiscountCodeDialogLiveEvent emits, in showDiscountCodeDialogObserver.
            binding.discountCode.setSafeOnClickListener { viewModel.onDiscountCodeClicked() }

            binding.discountCard.visible()
        } else {
            binding.discountCard.gone()
        }

        if (themeOptions?.giftCardsEnabled == true) {
            binding.giftCardCode.setText(R.string.cart_new_giftcard_label)

            // Unlike the discount dialog, the gift card dialog is built directly in this click
            // handler.
            binding.giftCardCode.setSafeOnClickListener {
                val backgroundUrl = themeOptions.giftCardBackground
                // A null or blank configured message falls back to the default gift card prompt.
                val message =
                    themeOptions.giftCardMessage?.takeUnless { it.isBlank() }
                        ?: getString(R.string.cart_enter_gift_card)

                // A hint string when a PIN is required and null otherwise.
                val pinHintText =
                    GiftCardRepository().isPinRequired().let {
                        if (it) {
                            getString(R.string.cart_giftcard_pin_required_input_placeholder)
                        } else {
                            null
                        }
                    }

                // If the fragment is no longer attached to an activity, no dialog is shown.
                activity?.let {
                    // The new binding replaces any earlier one so onPause hides the right
                    // keyboard. The click listener destructures the entered values into the card
                    // code and PIN passed to applyGiftCard.
                    inputDialogBinding =
                        DialogHelper.inputDialog(
                            activity = it,
                            title = message,
                            hintText = getString(2131820855),
                            backgroundUrl = backgroundUrl,
                            imageResource = R.drawable.background_gift_card,
                            positiveText = getString(R.string.common_apply),
                            onButtonClickedListener = { (giftCard, pin) -> viewModel.applyGiftCard(giftCard, pin) },
                            pinHintText = pinHintText,
                        )
                }
            }

            binding.giftCard.visible()
        } else {
            binding.giftCard.gone()
        }
    }

    private fun registerClickListeners() {
        // The checkout button is disabled while loading by progressObserver, so a tap during a
        // checkout in progress does nothing.
        binding.checkoutButton.setSafeOnClickListener { viewModel.checkout() }
        binding.continueButton.setSafeOnClickListener { listener?.onCloseCart() }
        // The tap is handled only when the host activity is a GooglePayBaseActivity; otherwise it
        // is ignored.
        binding.googlePay.setSafeOnClickListener {
            (activity as? GooglePayBaseActivity)?.androidPayCheckout()
        }
        // Whether this button is visible comes from showShopPayButtonLiveData, through
        // showShopPayButtonObserver.
        binding.shopPay.setSafeOnClickListener { viewModel.checkoutWithShopPay() }
        binding.addItemsFromFavLayout.setSafeOnClickListener {
            startActivityWithSceneTransitionAnimation(AddressableActivities.ADD_FAVORITE_TO_CART_ACTIVITY)
        }
    }

    private fun registerObservers() {
        // Each pair binds a LiveData to its handler. The nullable variant is used for the discount
        // and gift card messages, whose handlers reset the label when the value is null.
        setupObserver(viewModel.productsLiveData to ::onProductsChange)
        setupObserver(viewModel.finalSubtotalLiveData to ::finalSubtotalObserver)
        setupObserver(viewModel.itemsCountLiveData to ::onItemCountChange)
        setupObserver(viewModel.loadingLiveData to ::progressObserver)
        setupNullableObserver(viewModel.discountMessageLiveData to ::discountMessageObserver)
        setupNullableObserver(viewModel.giftCardMessageLiveData to ::giftCardMessageObserver)
        setupObserver(viewModel.subtotalLiveData to ::subtotalObserver)
        setupObserver(viewModel.discountErrorLiveData to ::discountErrorObserver)
        setupObserver(viewModel.freeGiftRemovedMessageLiveData to ::freeGiftRemovedMessageObserver)
        setupObserver(viewModel.giftCardErrorLiveData to ::giftCardErrorObserver)
        setupObserver(viewModel.showQueueDialogInfoLiveData to ::showQueueDialogInfoObserver)
        setupObserver(viewModel.hasDiscountLiveData to ::hasDiscountObserver)
        setupObserver(viewModel.showQuickUpdateLiveEvent to ::showQuickUpdate)
        setupObserver(viewModel.checkoutCreationErrorLiveData to ::checkoutCreationErrorObserver)
        // This entry routes the throttle state to a view model method rather than a fragment
        // method, with this fragment doing the observing.
        setupObserver(viewModel.isCheckoutBeingThrottledLiveData to viewModel::checkoutThrottleObserver)
        setupObserver(viewModel.showFavoriteSwipeButtonLiveEvent to ::showFavoriteSwipeButtonObserver)
        setupObserver(viewModel.showAddItemsFromFavLiveEvent to ::showAddItemsFromFavObserver)
        setupObserver(viewModel.favItemsQuantityLiveEvent to ::favItemsQuantityObserver)
        setupObserver(viewModel.refreshProductAtIndexLiveEvent to ::refreshProductAtIndexObserver)

        setupObserver(viewModel.showDiscountCodeDialogLiveEvent to ::showDiscountCodeDialogObserver)
        setupObserver(viewModel.checkoutUpdateErrorLiveData to ::checkoutUpdateErrorObserver)

        setupObserver(viewModel.checkoutLoadingStateLiveData to ::checkoutLoadingStateObserver)
        setupObserver(viewModel.showGiftWithPurchaseBannerLiveData to ::showGiftWithPurchaseBannerObserver)
        setupObserver(viewModel.showGiftWithPurchaseDialogLiveData to ::showGiftWithPurchaseDialogObserver)
        setupObserver(viewModel.showShopPayButtonLiveData to ::showShopPayButtonObserver)
        setupObserver(viewModel.showWishlistSelectorDialogLiveData to ::showWishlistSelectorDialogObserver)
    }

    /**
     * This observer and the error observers below show an alert only while the fragment is
     * attached to an activity.
     */
    private fun discountErrorObserver(error: String) {
        activity?.let {
            DialogHelper.showAlertDialog(it, getString(R.string.cart_discount_invalid), error)
        }
    }

    /**
     * errorRes is a string resource id that is resolved here before display.
     */
    private fun checkoutCreationErrorObserver(errorRes: Int) {
        activity?.let {
            DialogHelper.showAlertDialog(it, null, getString(errorRes))
        }
    }

    private fun freeGiftRemovedMessageObserver(error: String) {
        activity?.let {
            DialogHelper.showAlertDialog(it, message = error)
        }
    }

    private fun giftCardErrorObserver(error: String) {
        activity?.let {
            DialogHelper.showAlertDialog(it, getString(R.string.cart_giftCard_invalid), error)
        }
    }

    private fun showQueueDialogInfoObserver(info: Pair<Boolean, List<String>>) {
        // info.first switches queueing on and info.second holds the links shown in the dialog; a
        // false flag dismisses the dialog.
        if (info.first && checkoutQueueDialog?.isShowing.orFalse().not()) {
            activity?.let {
                checkoutQueueDialog =
                    DialogHelper.getCheckoutQueueDialog(
                        activity = it,
                        links = info.second,
                    ) {
                        // The dialog's cancel action first tells the view model to stop throttling
                        // and then closes the dialog.
                        viewModel.cancelThrottle()
                        checkoutQueueDialog?.dismiss()
                    }.show()
            }
        } else {
            checkoutQueueDialog?.dismiss()
        }
    }

    private fun discountMessageObserver(discountCode: String?) {
        // The text color is set inside each branch before the text is assigned. A null or blank
        // code shows the default label in the secondary color, and any other code shows the
        // applied label in the accent color.
        binding.discountCode.text =
            if (discountCode.isNullOrBlank()) {
                binding.discountCode.setTextResourceColor(R.color.textSecondary)
                getString(R.string.cart_new_discount_label)
            } else {
                binding.discountCode.setTextResourceColor(R.color.app_accent)
                getString(R.string.cart_discount_appliedDiscount, discountCode)
            }
    }

    private fun giftCardMessageObserver(giftCardMessage: String?) {
        // Only null restores the default label, so any non-null message, even an empty one, is
        // shown as applied.
        binding.giftCardCode.text =
            giftCardMessage?.let {
                binding.giftCardCode.setTextResourceColor(R.color.app_accent)
                getString(R.string.cart_new_giftcard_applied_label, giftCardMessage)
            } ?: run {
                binding.giftCardCode.setTextResourceColor(R.color.textSecondary)
                getString(R.string.cart_new_giftcard_label)
            }
    }

    /**
     * Checkout stays disabled for as long as the indicator is visible.
     */
    private fun progressObserver(isVisible: Boolean) {
        if (isVisible) {
            binding.progressIndicator.visible()
            binding.checkoutButton.isEnabled = false
        } else {
            binding.progressIndicator.gone()
            binding.checkoutButton.isEnabled = true
        }
    }

    private fun hasDiscountObserver(hasDiscount: Boolean?) {
        // A null value is treated like false: no strike-through, and the final subtotal is hidden.
        when (hasDiscount) {
            true -> {
                // Assigning paintFlags replaces every paint flag on the view, and the else
                // branch's 0 clears all of them.
                binding.subtotal.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG
                binding.finalSubtotal.visible()
            }
            else -> {
                binding.subtotal.paintFlags = 0
                binding.finalSubtotal.gone()
            }
        }
    }

    private fun finalSubtotalObserver(finalSubtotal: String) {
        binding.finalSubtotal.text = finalSubtotal
    }

    private fun subtotalObserver(subtotal: BigDecimal) {
        // The cart's own currency takes priority, with the currently selected currency as the
        // fallback.
        val currency = CartRepository.currency() ?: MultiCurrencyRepository.currentSelectedCurrency
        val subtotalFormatted = MultiCurrencyRepository.formatCurrency(subtotal, currency)

        // If formatting yields null or blank text, the subtotal view is hidden instead of showing
        // empty text.
        if (subtotalFormatted.isNullOrBlank().not()) {
            binding.subtotal.text = subtotalFormatted
            binding.subtotal.visible()
        } else {
            binding.subtotal.gone()
        }
    }

    private fun checkoutUpdateErrorObserver(errorResponse: UserException) {
        // A message resource is preferred when present; otherwise the exception's raw message is
        // shown.
        val message = errorResponse.messageRes?.let(::getString) ?: errorResponse.message

        activity?.let {
            DialogHelper.showAlertDialog(it, getString(R.string.cart_updateCart_error), message)
        }
    }

    private fun checkoutLoadingStateObserver(checkoutLoadingState: CheckoutLoadingState) {
        // The loading, complete and failed states reuse progressObserver, while any other state
        // leaves the UI unchanged.
        when (checkoutLoadingState) {
            is CheckoutLoadingState.Loading -> {
                progressObserver(true)
            }
            is CheckoutLoadingState.Complete -> {
                progressObserver(false)
            }
            is CheckoutLoadingState.Failed -> {
                progressObserver(false)
            }
            else -> {
                // nothing to do
            }
        }
    }

    private fun showQuickUpdate(item: CartItem) {
        // Each emission creates a new dialog and shows it in this fragment's child fragment
        // manager.
        QuickUpdateCartItemDialogFragment.newInstance(item)
            .also {
                it.show(childFragmentManager, it.tag)
            }
    }

    private fun onProductsChange(products: List<CartItem>) {
        // An empty list shows the placeholder and hides the discount area, the list and the
        // checkout area; a non-empty list does the reverse.
        adapter?.setProducts(products)

        binding.placeholder.setIsVisible(products.isEmpty())
        binding.discountLayout.setIsVisible(products.isNotEmpty())
        binding.recyclerView.setIsVisible(products.isNotEmpty())
        binding.checkoutLayout.setIsVisible(products.isNotEmpty())
    }

    private fun onItemCountChange(itemCount: Int) {
        // The plural form is chosen by the count, and the count is also passed as the format
        // argument, so 1 gives the singular form and 3 the plural.
        binding.itemsCount.text = resources.getQuantityString(R.plurals.belvirex_itemcount, itemCount, itemCount)
    }

    private fun dismissDialogKeyboard() {
        // Inside this block, binding refers to the dialog's binding, not the fragment's. The
        // keyboard is hidden only when the dialog's input has focus.
        inputDialogBinding?.let { binding ->
            if (binding.input.hasFocus()) {
                binding.input.hideKeyboard()
            }
        }
    }

    private fun showFavoriteSwipeButtonObserver(showFavoriteSwipeButton: Boolean) {
        // The old helper is detached before a new one is built, so two helpers never handle swipes
        // on the same list.
        swipeHelper?.detach()

        swipeHelper =
            object : SwipeHelper(
                requireActivity(),
                binding.recyclerView,
                DimensionHelper.convertDpToPixel(67f, requireContext()),
            ) {
                override fun instantiateSwipeButton(
                    viewHolder: RecyclerView.ViewHolder,
                    buffer: MutableList<SwipeButton>,
                ) {
                    // During list changes the position can be RecyclerView.NO_POSITION (-1), in
                    // which case getOrNull gives null and the unfilled favorite icon is used.
                    val adapterPosition = viewHolder.adapterPosition

                    val isFavorite = adapter?.products?.getOrNull(adapterPosition)?.isFavorited

                    val favoriteDrawableId =
                        if (isFavorite.orFalse()) {
                            R.drawable.ic_favorite_filled
                        } else {
                            R.drawable.ic_favorite
                        }

                    // The delete button is always added first, and the favorite button is appended
                    // after it only when the flag is set.
                    buffer.add(
                        SwipeButton(
                            context = requireContext(),
                            imageResource = R.drawable.ic_delete,
                            backgroundColor = R.color.colorError,
                            onClick = { position -> viewModel.onDeleteSwiped(position) },
                        ),
                    )

                    // The flag is captured from this emission, so a new value takes effect only
                    // when another emission rebuilds the helper.
                    if (showFavoriteSwipeButton) {
                        buffer.add(
                            SwipeButton(
                                context = requireContext(),
                                imageResource = favoriteDrawableId,
                                backgroundColor = R.color.colorError,
                                onClick = { position -> viewModel.onFavoriteSwiped(position) },
                            ),
                        )
                    }
                }
            }
    }

    private fun showAddItemsFromFavObserver(showAddItemsFromFav: Boolean) {
        binding.addItemsFromFavLayout.setVisible(showAddItemsFromFav)
    }

    private fun favItemsQuantityObserver(quantity: Int) {
        // Uses the same plural resource as the cart item count.
        binding.favoritesNumberTextView.text = resources.getQuantityString(R.plurals.belvirex_itemcount, quantity, quantity)
    }

    override fun onProductVariantClicked(
        product: Storefront.Product,
        variantId: String?,
    ) {
        // The adapter's callbacks are passed straight to the view model, which owns all cart
        // changes.
        viewModel.onProductVariantClicked(product, variantId)
    }

    override fun increaseItemCount(cartItem: CartItem) {
        viewModel.increaseItemCount(cartItem)
    }

    override fun decreaseItemCount(cartItem: CartItem) {
        viewModel.decreaseItemCount(cartItem)
    }

    private fun refreshProductAtIndexObserver(index: Int) {
        // Rebinds only the row at index, so a change to one item does not refresh the whole list.
        adapter?.notifyItemChanged(index)
    }

    /**
     * previousCode pre-fills the input. The dialog's listener passes only the first entered value
     * to applyDiscount.
     */
    private fun showDiscountCodeDialogObserver(previousCode: String) {
        val themeOptions = BelvirexConfiguration.themeOptions

        val background = themeOptions?.discountBackground
        val message = themeOptions?.discountMessage?.takeUnless { it.isBlank() }
            ?: getString(R.string.cart_enter_discount_code)

        activity?.let {
            inputDialogBinding =
                DialogHelper.inputDialog(
                    activity = it,
                    title = message,
                    hintText = getString(R.string.cart_metafield_discount_placeholder),
                    backgroundUrl = background,
                    imageResource = R.drawable.background_discounts,
                    positiveText = getString(R.string.common_apply),
                    previousCode = previousCode,
                    onButtonClickedListener = { viewModel.applyDiscount(it.first) },
                )
        }
    }

    private fun showGiftWithPurchaseBannerObserver(imageUrl: String) {
        // An empty URL hides the banner, but the click listener and image load still run on each
        // emission.
        binding.giftWithPurchaseBanner.setIsVisible(imageUrl.isNotEmpty())

        binding.giftWithPurchaseBanner.setSafeOnClickListener {
            viewModel.onGiftWithPurchaseBannerClicked()
        }

        binding.giftWithPurchaseBanner.setUrlWithOwner(Glide.with(this), imageUrl)
    }

    private fun showGiftWithPurchaseDialogObserver(show: Boolean) {
        // Each emission creates and shows a new dialog in the child fragment manager.
        val dialog = GiftWithPurchaseDialog()
        dialog.show(childFragmentManager, dialog.tag)
    }

    private fun showShopPayButtonObserver(show: Boolean) {
        // The button's visibility simply follows the emitted flag.
        binding.shopPay.setVisible(show)
    }

    private fun showWishlistSelectorDialogObserver(addToWishlistParameter: AddToWishlistParameter) {
        // Unlike the other dialogs, this one is opened on the parent fragment manager. On success
        // the favorites are reloaded and a snackbar is shown at the top of the screen.
        WishlistNavigator.openAddToWishlistDialog(
            fragmentManager = parentFragmentManager,
            addToWishlistParameter = addToWishlistParameter,
            onSuccessListener = {
                viewModel.updateFavorites()

                requireActivity().showSnackbar(
                    getString(2131821323),
                    2131165593,
                    2131034235,
                    Gravity.TOP,
                )
            },
        )
    }
}
