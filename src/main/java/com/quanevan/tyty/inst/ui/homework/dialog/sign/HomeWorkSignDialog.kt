/*
 * Shows a dialog fragment with four title and description entries, pinned to the right edge at
 * full height. The entries are built from string resources when the fragment object is
 * constructed. onViewCreated runs initView, which wraps each entry in a HomeWorkSignItem and gives
 * them to a StableAdapter on the binding's RecyclerView. Each onStart restyles the window. The
 * binding exists from onCreateView until onDestroy, and initView depends on it being set.
 */
package com.quanevan.tyty.inst.ui.homework.dialog.sign

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.quanevan.common.UI.adapter.StableAdapter
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.common.ui.base.CommonItemDivider
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.databinding.DialogHomeWorkSignBinding
import resource.ResourceUtils
import stableadapter.createStableAdapter

class HomeWorkSignDialog : DialogFragment() {
    private var binding: DialogHomeWorkSignBinding? = null
    private lateinit var stableAdapter: StableAdapter


    /**
     * Resources are resolved in the property initializer, so ResourceUtils must work as soon as
     * the fragment is instantiated. The second entry's description receives 5, 10 and 300 in that
     * order.
     */
    private val signBeans: MutableList<HomeWorkSignBean> =
        mutableListOf(
            HomeWorkSignBean(
                skinText(R.string.title_agc_record_audio),
                skinText(R.string.description_agc_record_audio)
            ),
            HomeWorkSignBean(
                skinText(R.string.title_agc_take_video_video),
                String.format(
                    ResourceUtils.getString(R.string.description_agc_take_video_video),
                    5,
                    10,
                    300
                )
            ),
            HomeWorkSignBean(
                skinText(R.string.button_x_zuo),
                skinText(R.string.description_agc_write)
            ),
            HomeWorkSignBean(
                skinText(R.string.title_agc_photo_take_board),
                skinText(R.string.description_agc_photo_take_board)
            )
        )

    private fun initView() {
        // The builder block is empty; items are supplied afterwards through setItems.
        stableAdapter = createStableAdapter {
        }
        binding!!.recyclerView.addItemDecoration(
            CommonItemDivider(
                0,
                AppConfig.display.scaler.baseScale().toPx(34)
            )
        )
        binding!!.recyclerView.adapter = stableAdapter
        // Each item's key is the bean's data-class toString, so two entries with the same title
        // and content would get the same key.
        stableAdapter.setItems(signBeans.map {
            HomeWorkSignItem(it)
        })
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the framework creates the dialog, for the
        // full-screen theme to apply.
        setStyle(
            STYLE_NORMAL, R.style.FullScreenDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The title feature has to be requested before the content view is attached.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = DialogHomeWorkSignBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null;
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // This throws if the fragment has no dialog. A null window returns early, leaving only the
        // transparent background applied.
        val dialogWindow: Window = dialog!!.window ?: return
        val layoutParams = dialogWindow.attributes
        layoutParams.gravity = Gravity.END
        dialogWindow.attributes = layoutParams
        // The 750 is converted to pixels through the display's width scale.
        layoutParams.width = AppConfig.display.scaler.widthScale().toPx(750)
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT

        val decorView: View = dialogWindow.decorView
        decorView.setPadding(
            0, 0, 0,
            0
        )


        // The window is given a side-dialog animation and made fullscreen each time the dialog
        // starts.
        dialogWindow.setWindowAnimations(R.style.RightSideDialogAnimation)
        dialogWindow.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun skinText(id: Int): String {
        return ResourceUtils.getString(id)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
