package co.belvirex.app.utils.repositories.cart

import android.content.Context
import android.content.SharedPreferences
import co.belvirex.app.models.cart.CartItem
import co.belvirex.app.utils.dataSources.shopify.helper.ShopifyHelper
import co.belvirex.app.utils.dataSources.shopify.products.ShopifyProductsDataSource
import co.belvirex.app.utils.pokos.UserException
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.shopify.buy3.Storefront
import com.shopify.graphql.support.ID

/**
 * The cart: its lines, kept on the device, and its checkout at the shop.
 */
object CartRepository {

    private const val PREFERENCES = "cart"
    private const val LINES = "lines"
    private const val THROTTLED = "THROTTLED_DURING_CHECKOUT"
    private const val OUT_OF_STOCK = "NOT_ENOUGH_IN_STOCK"

    private class Line(val productId: String, val variantId: String?, val quantity: Int)

    private lateinit var preferences: SharedPreferences
    private val gson = Gson()

    var items: List<CartItem> = listOf()
        private set
    var checkout: Storefront.Checkout? = null
        private set

    /**
     * Opens the device's store; the lines are read again by [loadItems] and the checkout starts anew.
     */
    fun init(context: Context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
        items = listOf()
        checkout = null
    }

    /**
     * Reads the stored lines and resolves their products at the shop; lines whose product the
     * shop no longer has are dropped.
     */
    fun loadItems(success: (List<CartItem>) -> Unit, error: (Throwable) -> Unit) {
        val lines: List<Line> = preferences.getString(LINES, null)
            ?.let { gson.fromJson(it, object : TypeToken<List<Line>>() {}.type) }
            ?: listOf()
        if (lines.isEmpty()) {
            items = listOf()
            success(items)
            return
        }
        ShopifyProductsDataSource.findProductsById(lines.map { it.productId }.distinct(), { products ->
            items = lines.mapNotNull { line ->
                products.firstOrNull { it.id.toString() == line.productId }?.let { CartItem(it, line.variantId, line.quantity) }
            }
            success(items)
        }, error)
    }

    fun addItem(product: Storefront.Product, variantId: String?, quantity: Int) {
        val existing = items.firstOrNull { it.variantId == variantId }
        if (existing != null) {
            setQuantity(existing, existing.quantity + quantity)
        } else {
            save(items + CartItem(product, variantId, quantity))
        }
    }

    /**
     * Sets the line's quantity; none or less removes it.
     */
    fun setQuantity(item: CartItem, quantity: Int) {
        save(items.mapNotNull { line ->
            when {
                line.variantId != item.variantId -> line
                quantity > 0 -> line.also { it.quantity = quantity }
                else -> null
            }
        })
    }

    fun removeItem(item: CartItem) = setQuantity(item, 0)

    /**
     * The currency of the cart's checkout, or null before one exists.
     */
    fun currency(): String? = checkout?.currencyCode

    /** The shop queues checkouts for now: try again later. */
    class CheckoutThrottledException : Exception()

    /** The shop has less of a line than the cart asks for. */
    class OutOfStockException(message: String?) : Exception(message)

    /**
     * Creates the checkout from the lines, or replaces the lines of the one that exists.
     */
    fun updateCheckout(success: (Storefront.Checkout) -> Unit, error: (Throwable) -> Unit) {
        val lines = items.map { Storefront.CheckoutLineItemInput(it.quantity, ID(it.variantId)) }
        val mutation = checkout?.let { Storefront.mutation().checkoutLineItemsReplace(lines, it.id) }
            ?: Storefront.mutation().checkoutCreate(Storefront.CheckoutCreateInput().setLineItems(lines))
        checkoutCall(mutation, { it.checkoutCreate ?: it.checkoutLineItemsReplace }, success, error)
    }

    fun applyDiscount(code: String, success: (Storefront.Checkout) -> Unit, error: (Throwable) -> Unit) =
        withCheckout(error) { id ->
            checkoutCall(Storefront.mutation().checkoutDiscountCodeApplyV2(code, id), { it.checkoutDiscountCodeApplyV2 }, success, error)
        }

    fun applyGiftCard(code: String, pin: String?, success: (Storefront.Checkout) -> Unit, error: (Throwable) -> Unit) =
        withCheckout(error) { id ->
            checkoutCall(Storefront.mutation().checkoutGiftCardsAppend(listOf(code), pin, id), { it.checkoutGiftCardsAppend }, success, error)
        }

    /**
     * Pays the checkout with a payment token; the payment may ask for a 3-D Secure step first.
     */
    fun completeCheckout(token: String, success: (Storefront.Payment) -> Unit, error: (Throwable) -> Unit) =
        withCheckout(error) { id ->
            val payment = Storefront.TokenizedPaymentInputV3(token, "google_pay")
            ShopifyHelper.mutationCall(Storefront.mutation().checkoutCompleteWithTokenizedPaymentV3(id, payment), { result ->
                val answer = result.checkoutCompleteWithTokenizedPaymentV3
                answer?.checkoutUserErrors?.firstOrNull()?.let { return@mutationCall error(userError(it)) }
                answer?.payment?.let(success) ?: error(UserException(message = "No payment"))
            }, error)
        }

    /** Reads the payment again, to learn whether it has settled. */
    fun pollPayment(id: ID, success: (Storefront.Payment) -> Unit, error: (Throwable) -> Unit) {
        ShopifyHelper.observableCall(Storefront.query().node(id), { root ->
            (root.node as? Storefront.Payment)?.let(success) ?: error(UserException(message = "No payment"))
        }, error)
    }

    /** Empties the cart once its order is placed. */
    fun clear() {
        save(listOf())
        checkout = null
    }

    private fun withCheckout(error: (Throwable) -> Unit, action: (ID) -> Unit) {
        checkout?.let { action(it.id) } ?: updateCheckout({ action(it.id) }, error)
    }

    internal fun checkoutCall(
        mutation: Storefront.MutationQuery,
        payload: (Storefront.Mutation) -> Storefront.CheckoutPayload?,
        success: (Storefront.Checkout) -> Unit,
        error: (Throwable) -> Unit,
    ) {
        ShopifyHelper.mutationCall(mutation, { result ->
            val answer = payload(result)
            val userError = answer?.checkoutUserErrors?.firstOrNull()
            val updated = answer?.checkout
            when {
                userError != null -> error(userError(userError))
                updated == null -> error(UserException(message = "No checkout"))
                else -> success(updated.also { checkout = it })
            }
        }, error)
    }

    private fun userError(error: Storefront.CheckoutUserError): Exception = when (error.code) {
        THROTTLED -> CheckoutThrottledException()
        OUT_OF_STOCK -> OutOfStockException(error.message)
        else -> UserException(message = error.message)
    }

    private fun save(lines: List<CartItem>) {
        items = lines
        preferences.edit()
            .putString(LINES, gson.toJson(lines.map { Line(it.product.id.toString(), it.variantId, it.quantity) }))
            .apply()
    }
}
