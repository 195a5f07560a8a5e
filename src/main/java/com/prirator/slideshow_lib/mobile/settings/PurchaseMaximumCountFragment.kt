/*
 * Shows the user's current photo count and lets them buy more through an item or a subscription.
 * The host activity, captured in onAttach, supplies counts, prices and purchase state, and it
 * starts purchases and shows dialogs. clickButton opens a dialog that carries the count and both
 * prices. The dialog reports the choice to purchaseNumberOfPhotosButtonClick, which starts the
 * matching purchase. purchaseFinished then rewrites the label with the new count.
 */
package com.prirator.slideshow_lib.mobile.settings

import activity.ParentActivity
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.prirator.slideshow_lib.ui.dialog.PurchaseMaximumNumberDialogFragment
import app.binding2.PurchaseOptionBinding
import java.text.NumberFormat
import com.prirator.slideshow_lib.R

class PurchaseMaximumCountFragment : Fragment(), PurchaseMaximumNumberDialogFragment.PurchaseNumberOfPhotosListener {
    private lateinit var binding: PurchaseOptionBinding
    private lateinit var parent: ParentActivity
    /**
     * This counter is a plain field, so it starts again at 0 whenever the fragment instance is
     * recreated.
     */
    private var clickCount = 0

    fun clickButton() {
        // Only the subscription's availability decides whether the dialog opens, although the
        // dialog also receives the item price.
        if(parent.isAvailable("PURCHASE_TYPE_SUBSCRIPTION")){
            val dialog = PurchaseMaximumNumberDialogFragment()
            val args = Bundle()
            args.putInt("KEY_CURRENT_NUMBER_OF_PHOTOS", parent.currentNumberOfPhotos)
            args.putString("KEY_PRICE_ITEM", parent.getPrice("PURCHASE_TYPE_ITEM"))
            args.putString("KEY_PRICE_SUBSCRIPTION", parent.getPrice("PURCHASE_TYPE_SUBSCRIPTION"))
            dialog.setArguments(args)
            // With this set, back presses and outside taps do not dismiss the dialog, so the user
            // must choose one of its buttons.
            dialog.isCancelable = false
            dialog.show(childFragmentManager, PurchaseMaximumCountFragment::class.java.simpleName)
        }else{
            val message = getString(R.string.error_no_skus)
            parent.showMessageDialog(null, message, "TAG")
        }
    }

    /**
     * When which is false, or purchaseType matches neither radio button, nothing happens.
     */
    override fun purchaseNumberOfPhotosButtonClick(tag: String?, which:Boolean, purchaseType: String?) {
        if (which) {
            if (purchaseType== "RADIOBUTTON_ITEM") {
                parent.startPurchase("PURCHASE_TYPE_ITEM")
            } else if (purchaseType== "RADIOBUTTON_SUBSCRIPTION") {
                // A subscription that is already owned shows a message and starts no purchase.
                if (parent.isPurchased("PURCHASE_TYPE_SUBSCRIPTION")){
                    val message = getString(R.string.msg_already_subscribed)
                    parent.showMessageDialog(null, message, PurchaseMaximumCountFragment::class.java.simpleName)
                } else {
                    parent.startPurchase("PURCHASE_TYPE_SUBSCRIPTION")
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host is not a ParentActivity, this cast throws. Every other method relies on
        // parent being set here.
        this.parent = context as ParentActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = PurchaseOptionBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.setFragment(this)

        val count = parent.currentNumberOfPhotos
        // This uses the default locale's grouping, so 1234 becomes "1,234" in a US locale.
        val formatedNumber = NumberFormat.getInstance().format(count.toLong())
        val message = getString(R.string.msg_current_number_of_photos, formatedNumber)
        binding.setText(message)

        run {
            val imageView = binding.examples
            imageView.background= parent.exampleBackground
            // This cast throws unless exampleBackground is an AnimationDrawable.
            val frameAnimation = imageView.background as AnimationDrawable
            frameAnimation.start()
            // Tapping the example 30 times asks to consume all purchases
            imageView.setOnClickListener { event: View ->
                this.clickCount++
                if (clickCount >= 30) {
                    parent.showConfirmDialog(
                        getString(R.string.msg_confirm_all_consume),
                        "TAG_DIALOG_CONSUME"
                    )
                    clickCount = 0
                }
            }
        }
    }

    /**
     * Call this only after onViewCreated, because binding is lateinit and is set in onCreateView.
     */
    fun purchaseFinished() {
        val count = parent.currentNumberOfPhotos
        val formatedNumber = NumberFormat.getInstance().format(count.toLong())
        val message = getString(R.string.msg_current_number_of_photos, formatedNumber)
        binding.setText(message)
    }

    companion object
}
