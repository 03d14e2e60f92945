/*
 * A RelativeLayout that shows a picture in a decorative frame: a background image, a main image
 * that turns in 90-degree steps, an optional photo layer, eight border pieces and a text label.
 * setData stores the image URL and frame text, resets the angle and calls loadRotatedImage. That
 * method loads the bitmap, rotates it, sizes inline_bg through resizeToBitmap on a later UI pass,
 * and then places the text with parseAndPlaceText. imageUrl and frameText are set only by setData
 * and are reread on every rotation, so setData must run before rotateBy90. setBian loads the
 * border images, and setBianWidth sizes the border pieces and pads the image to match.
 */
package com.quanevan.tyty.inst.ui.homework.custom.dotask

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.request.transition.Transition

import com.google.gson.Gson
import com.quanevan.service.utils.LSLogUtils
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.homework.custom.KeyUtils
import com.quanevan.tyty.inst.ui.homework.custom.VideoPlayer
import com.zhy.autolayout.AutoConstraintLayout

import com.bumptech.glide.Glide as ImageRequestManager

import com.bumptech.glide.request.target.SimpleTarget as ResourceTarget

import callback.FinishCallback

import org.json.JSONException
import org.json.JSONObject

import urls.UrlUtils

import density.DensityUtils

class PictureFrameView : RelativeLayout {
    /**
     * Total clockwise angle in degrees. It is never wrapped: five calls to rotateBy90 give 450,
     * which Matrix treats the same as 90. setData resets it to 0.
     */
    var rotateRotationAngle = 0f
    var resetFlg : Boolean?  = false
    private var imageUrl: String? = null
    /**
     * Holds either a JSON object readable as PositionText or plain text; parseAndPlaceText decides
     * which by trying to parse it.
     */
    private var frameText: String? = null

    constructor(context: Context) : super(context) {
        inflate(getContext(), R.layout.layout_picture_frame, this)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        inflate(getContext(), R.layout.layout_picture_frame, this)
    }

    /**
     * 处理图片旋转，旋转后设置给ImageView并更新容器尺寸
     */
    private fun loadRotatedImage() {
        // Each call reloads imageUrl and applies the whole accumulated angle to the freshly loaded
        // bitmap, never to an earlier rotated result, so the angle is absolute rather than
        // incremental.
        ImageRequestManager.with(context).asBitmap().load(imageUrl).into(
            object : ResourceTarget<Bitmap>() {
                override fun onResourceReady(mBitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    val matrix = Matrix()
                    // The rotation runs on a new identity matrix, and createBitmap enlarges the
                    // output to fit. A 90-degree turn of an 800x600 bitmap yields 600x800.
                    matrix.postRotate(rotateRotationAngle)
                    //生成旋转
                    val tempBitmap : Bitmap = Bitmap.createBitmap(mBitmap, 0, 0,
                        mBitmap.width, mBitmap.height, matrix, true)
                    // Posting queues the resize behind the view's pending work, so resizeToBitmap
                    // reads the size of layout_picture from the UI thread rather than from the
                    // load callback.
                    findViewById<ImageView>(R.id.inline_bg).post {
                        resizeToBitmap(tempBitmap)
                        val bgView = findViewById<ImageView>(R.id.inline_bg)
                        bgView.setImageBitmap(tempBitmap)
                        if (!frameText.isNullOrEmpty()) {
                            findViewById<TextView>(R.id.edit_text_tv).visibility = VISIBLE
                            // A second post lets the layout params just applied to inline_bg take
                            // effect before parseAndPlaceText reads its width and height.
                            findViewById<AutoConstraintLayout>(R.id.layout_picture).post {
                                parseAndPlaceText(frameText!!)
                            }
                        }else{
                            findViewById<TextView>(R.id.edit_text_tv).visibility = GONE
                        }
                    }
                }
            })
    }

    /**
     * 解析frameText中JSON格式的文字位置信息并放置文本
     * @param text 文本内容（JSON字符串）
     */
    private fun parseAndPlaceText(text: String) {
        try {
            // The container is stretched to fill its parent before the label is positioned inside
            // it.
            val layout = findViewById<AutoConstraintLayout>(R.id.container)
            val params = layout.getLayoutParams()
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.MATCH_PARENT
            layout.setLayoutParams(params)

            // 非JSON文本时抛出JSONException，按普通文本显示
            JSONObject(text)
            // Only JSONObject above throws JSONException, so that parse is what sends plain text
            // to the catch block.
            val positionText = Gson().fromJson<PositionText>(text, PositionText::class.java)
            // perX and perY are fractions of inline_bg's size. With inline_bg 600 px wide and perX
            // 0.25, width becomes 150 px from the image's left edge.
            val width = (findViewById<ImageView>(R.id.inline_bg).width * positionText.perX).toFloat()
            val height = (findViewById<ImageView>(R.id.inline_bg).height * positionText.perY).toFloat()
            LSLogUtils.d("获取计算缩放之后的宽+++" + width +" 高+++"+height +" +++缩放尺寸x"+ positionText.perX+"+++缩放尺寸y"+ positionText.perY, *arrayOfNulls<Any>(0))
            // Adds half the gap between layout_photo and inline_bg, which assumes the image is
            // centred horizontally, then moves left by 20dp. With layout_photo 1000 px, inline_bg
            // 600 px and offset 150, x is 200 + 150 - dpToPxX(20).
            findViewById<TextView>(R.id.edit_text_tv).x = width + (findViewById<AutoConstraintLayout>(R.id.layout_photo).width-findViewById<ImageView>(R.id.inline_bg).width) / 2 - DensityUtils.dpToPxX(
                20
            )
            findViewById<TextView>(R.id.edit_text_tv).y = height
            findViewById<TextView>(R.id.edit_text_tv).text = positionText.text
            findViewById<TextView>(R.id.edit_text_tv).setTextColor(positionText.getColorInt())
            // A stored scale of 1.5 is shown at 1.0; the stored value is divided by 1.5.
            findViewById<TextView>(R.id.edit_text_tv).scaleX = positionText.scale / 1.5f
            findViewById<TextView>(R.id.edit_text_tv).scaleY = positionText.scale / 1.5f
            // The position is set again after a post because the new text and scale change the
            // TextView's measured size, and the bounds checks below need its final width and
            // height.
            findViewById<TextView>(R.id.edit_text_tv).post {
                findViewById<TextView>(R.id.edit_text_tv).x = (findViewById<AutoConstraintLayout>(R.id.layout_photo).width-findViewById<ImageView>(R.id.inline_bg).width) / 2 + width - DensityUtils.dpToPxX(20)
                findViewById<TextView>(R.id.edit_text_tv).y = height
                // 右下越界修正
                if (width + findViewById<TextView>(R.id.edit_text_tv).width > findViewById<ImageView>(R.id.inline_bg).width) {
                    findViewById<TextView>(R.id.edit_text_tv).x =
                        findViewById<ImageView>(R.id.inline_bg).width + findViewById<ImageView>(R.id.inline_bg).x - findViewById<TextView>(R.id.edit_text_tv).width - DensityUtils.dpToPxX(10)
                }
                // Bottom check: if the label would extend past inline_bg's height, it is moved up
                // so its bottom sits 15dp above that height.
                if (findViewById<TextView>(R.id.edit_text_tv).y + findViewById<TextView>(R.id.edit_text_tv).height > findViewById<ImageView>(R.id.inline_bg).height) {
                    findViewById<TextView>(R.id.edit_text_tv).y =
                        (findViewById<ImageView>(R.id.inline_bg).height - findViewById<TextView>(R.id.edit_text_tv).height - DensityUtils.dpToPxY(15)).toFloat()
                }
                // 左上越界修正
                if (findViewById<TextView>(R.id.edit_text_tv).x + findViewById<TextView>(R.id.edit_text_tv).width <=findViewById<TextView>(R.id.edit_text_tv).width){
                    findViewById<TextView>(R.id.edit_text_tv).x = findViewById<ImageView>(R.id.inline_bg).x + DensityUtils.dpToPxX(10)
                }
                // The same reduction applies here (y <= 0), which puts the label 10dp from the
                // top.
                if (findViewById<TextView>(R.id.edit_text_tv).y + findViewById<TextView>(R.id.edit_text_tv).height <=findViewById<TextView>(R.id.edit_text_tv).height){
                    findViewById<TextView>(R.id.edit_text_tv).y = DensityUtils.dpToPxY(10).toFloat()
                }
            }
        } catch (e: JSONException) {
            // Plain text keeps whatever position, colour and scale the label already had.
            findViewById<TextView>(R.id.edit_text_tv).text = text
        }
    }

    /**
     * 按指定Bitmap的尺寸调整inline_bg的布局参数
     */
    fun resizeToBitmap(bitmap: Bitmap?) {
        // The container size read here, the bitmap size (or inline_bg's current size when bitmap
        // is null) and 20dp margins are passed to VideoPlayer.layoutImage together with bgParams.
        val containerWidth = findViewById<AutoConstraintLayout>(R.id.layout_picture).width
        val containerHeight =findViewById<AutoConstraintLayout>(R.id.layout_picture).height
        LSLogUtils.d("重置前的宽===" + containerWidth +"===高"+containerHeight, *arrayOfNulls<Any>(0))
        val bgParams =findViewById<ImageView>(R.id.inline_bg).layoutParams as AutoConstraintLayout.LayoutParams
        val bitmapWidth = if ((bitmap != null)) bitmap.width else findViewById<ImageView>(R.id.inline_bg).width
        val bitmapHeight = if (bitmap != null) bitmap.height else findViewById<ImageView>(R.id.inline_bg).height
        LSLogUtils.d("重置前图片    的宽===" + bitmapWidth +"===高"+bitmapHeight, *arrayOfNulls<Any>(0))
        VideoPlayer.layoutImage(
            bgParams,
            containerWidth,
            containerHeight,
            bitmapWidth,
            bitmapHeight,
            DensityUtils.dpToPxW(20),
            DensityUtils.dpToPxH(20)
        )
        // Reapplying bgParams makes any changes written by layoutImage request a new layout.
        findViewById<ImageView>(R.id.inline_bg).setLayoutParams(bgParams)
        // setLayoutParams only requests a layout, so the width and height logged here are still
        // the values from before the resize.
        LSLogUtils.d("重置后的宽===" + findViewById<ImageView>(R.id.inline_bg).width +"===高"+findViewById<ImageView>(R.id.inline_bg).height, *arrayOfNulls<Any>(0))
    }

    /**
     * 顺时针旋转90度
     */
    fun rotateBy90(){
        // The angle grows without bound, and each call reloads the image from imageUrl.
        rotateRotationAngle += 90f
        loadRotatedImage()

    }

    /**
     * 设置背景视图图片
     */
    fun setBgView(imgUrl:String){
        AppConfig.imageLoader.display(imgUrl, findViewById<ImageView>(R.id.bg_view))
    }

    /**
     * 设置边框样式
     */
    fun setBian(bianUrl:String, bianTopUrl:String, imgFlg : FinishCallback){
        // The bottom strip is rotated -90 degrees, and only after its load succeeds is the top
        // strip loaded rotated 90 degrees. The caller's callback fires after the top strip is set
        // and one more post. If either strip never loads, imgFlg is never called. The side and
        // corner pieces below load unrotated and in parallel, and the callback does not wait for
        // them.
        loadBianImage(bianUrl,findViewById<ImageView>(R.id.bottom_view), -90f) { flg ->
            if (flg == true){
                loadBianImage(bianUrl,findViewById<ImageView>(R.id.top_view),90F){
                    findViewById<TextView>(R.id.edit_text_tv).post { imgFlg.onFinish(true) }
                }
            }
        }
        AppConfig.imageLoader.display(bianUrl, findViewById<ImageView>(R.id.left_view))
        AppConfig.imageLoader.display(bianUrl, findViewById<ImageView>(R.id.right_view))
        AppConfig.imageLoader.display(bianTopUrl, findViewById<ImageView>(R.id.img_left_top))
        AppConfig.imageLoader.display(bianTopUrl, findViewById<ImageView>(R.id.img_left_bottom))
        AppConfig.imageLoader.display(bianTopUrl, findViewById<ImageView>(R.id.img_right_top))
        AppConfig.imageLoader.display(bianTopUrl, findViewById<ImageView>(R.id.img_right_bottom))
    }

    fun setBianWidth(width: Int){
        // One thickness drives every piece. The side strips get it as width and the top and bottom
        // strips as height, each with the other dimension set to 0. The four corners are pxWidth
        // squares.
        val pxWidth= DensityUtils.dpToPxW(width)
        val leftParams = findViewById<ImageView>(R.id.left_view).layoutParams
        leftParams.width = pxWidth
        leftParams.height=0
        findViewById<ImageView>(R.id.left_view).layoutParams = leftParams
        val rightParams = findViewById<ImageView>(R.id.right_view).layoutParams
        rightParams.width = pxWidth
        rightParams.height=0
        findViewById<ImageView>(R.id.right_view).layoutParams = rightParams
        val topParams = findViewById<ImageView>(R.id.top_view).layoutParams
        topParams.width = 0
        topParams.height=pxWidth
        findViewById<ImageView>(R.id.top_view).layoutParams = topParams
        val bottomParams = findViewById<ImageView>(R.id.bottom_view).layoutParams
        bottomParams.width = 0
        bottomParams.height=pxWidth
        findViewById<ImageView>(R.id.bottom_view).layoutParams = bottomParams
        val leftTopParams = findViewById<ImageView>(R.id.img_left_top).layoutParams
        leftTopParams.width = pxWidth
        leftTopParams.height=pxWidth
        findViewById<ImageView>(R.id.img_left_top).layoutParams = leftTopParams
        val leftBottomParams = findViewById<ImageView>(R.id.img_left_bottom).layoutParams
        leftBottomParams.width = pxWidth
        leftBottomParams.height=pxWidth
        findViewById<ImageView>(R.id.img_left_bottom).layoutParams = leftBottomParams
        val rightTopParams = findViewById<ImageView>(R.id.img_right_top).layoutParams
        rightTopParams.width = pxWidth
        rightTopParams.height=pxWidth
        findViewById<ImageView>(R.id.img_right_top).layoutParams = rightTopParams
        val rightBottomParams = findViewById<ImageView>(R.id.img_right_bottom).layoutParams
        rightBottomParams.width = pxWidth
        rightBottomParams.height=pxWidth
        findViewById<ImageView>(R.id.img_right_bottom).layoutParams = rightBottomParams
        // inline_bg is padded by the same thickness on all four sides, so its image sits inside
        // the border strips.
        findViewById<ImageView>(R.id.inline_bg).setPadding(pxWidth,pxWidth,pxWidth,pxWidth)
    }

    /**
     * 外部传入所有数据后初始化UI展示
     */
    fun setData(imgUrl:String?, photoUrl:String?, frameText:String?){
        this.imageUrl = imgUrl
        this.frameText =frameText
        // Resetting to WRAP_CONTENT clears the size fitted to the previous image; resizeToBitmap
        // sets a new size once the new bitmap arrives.
        val bgParams = findViewById<ImageView>(R.id.inline_bg).layoutParams
        bgParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        bgParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        findViewById<ImageView>(R.id.inline_bg).layoutParams = bgParams
        // The angle starts again from 0 for each new image.
        rotateRotationAngle = 0f
        loadRotatedImage()
        // A null or empty photoUrl hides the photo layer. Otherwise, values that UrlUtils.isUrl
        // accepts load through VideoPlayer.loadImage, and all other values go through
        // AppConfig.imageLoader.
        if(photoUrl.isNullOrEmpty() ){
            findViewById<ImageView>(R.id.photo_draw_bg).visibility = GONE
        }else{
            findViewById<ImageView>(R.id.photo_draw_bg).visibility = VISIBLE
            if (UrlUtils.isUrl(photoUrl)){
                VideoPlayer.loadImage(photoUrl, findViewById<ImageView>(R.id.photo_draw_bg))
            }else{
                AppConfig.imageLoader.display(photoUrl, findViewById<ImageView>(R.id.photo_draw_bg))
            }
        }
    }

    /**
     * Only visibility changes here, so sizes set by setBianWidth and images set by setBian are
     * kept for a later setShowBian.
     */
    fun setNoBian(){
        findViewById<ImageView>(R.id.left_view).visibility = GONE
        findViewById<ImageView>(R.id.right_view).visibility = GONE
        findViewById<ImageView>(R.id.top_view).visibility = GONE
        findViewById<ImageView>(R.id.bottom_view).visibility = GONE
        findViewById<ImageView>(R.id.img_left_top).visibility = GONE
        findViewById<ImageView>(R.id.img_left_bottom).visibility = GONE
        findViewById<ImageView>(R.id.img_right_top).visibility = GONE
        findViewById<ImageView>(R.id.img_right_bottom).visibility = GONE
    }

    fun setShowBian(){
        findViewById<ImageView>(R.id.left_view).visibility = VISIBLE
        findViewById<ImageView>(R.id.right_view).visibility = VISIBLE
        findViewById<ImageView>(R.id.top_view).visibility = VISIBLE
        findViewById<ImageView>(R.id.bottom_view).visibility = VISIBLE
        findViewById<ImageView>(R.id.img_left_top).visibility = VISIBLE
        findViewById<ImageView>(R.id.img_left_bottom).visibility = VISIBLE
        findViewById<ImageView>(R.id.img_right_top).visibility = VISIBLE
        findViewById<ImageView>(R.id.img_right_bottom).visibility = VISIBLE
    }

    fun getFrameKey(): String {
        // The key is built from the layout_photo container, not from this whole view, with the
        // given prefix.
        return KeyUtils.buildKey(findViewById<AutoConstraintLayout>(R.id.layout_photo), "photoFrame_")
    }

    fun setNoBg(){
        // A colour resource is used as the image, so the background shows plain white.
        findViewById<ImageView>(R.id.bg_view).setImageResource(R.color.white)
    }

    /**
     * 单独加载边框图片并旋转
     * @param url 图片URL
     * @param iv 目标ImageView
     */
    private fun loadBianImage(url: String, iv: ImageView, rotateAngle: Float, imgFlg: FinishCallback) {
        ImageRequestManager.with(context).asBitmap().load( url).into(
            object : ResourceTarget<Bitmap>() {
                override fun onResourceReady(mBitmap: Bitmap, transition: Transition<in Bitmap>?) {
                    val width = mBitmap.width
                    val height = mBitmap.height
                    val matrix = Matrix()
                    matrix.setRotate(rotateAngle)
                    // createBitmap builds a rotated copy, so a square-ish source turned by -90 or
                    // 90 degrees swaps width and height to fit a horizontal strip.
                    val fitBitmap : Bitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height, matrix, true)
                    iv.setImageBitmap(fitBitmap)
                    // Posting the callback lets setImageBitmap be processed first, so setBian's
                    // next step runs on a later UI pass.
                    iv.post {
                        imgFlg.onFinish(true)
                    }
                }
            })
    }
}
