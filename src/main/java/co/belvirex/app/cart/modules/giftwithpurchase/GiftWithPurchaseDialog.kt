package co.belvirex.app.cart.modules.giftwithpurchase

import androidx.fragment.app.DialogFragment

class GiftWithPurchaseDialog : DialogFragment()
