/*
 * Lets the user crop, view unchanged or rotate one picture and returns a file path to the caller.
 * startForResult launches the screen with the path and passes the returned path and result code to
 * a ResultListener. picturePath and cropMode are the shared state: rotation replaces picturePath
 * with a new rotated JPEG in the image cache, the first two tabs switch cropMode between the crop
 * view and the plain view, and Done returns either a freshly cropped file or the current
 * picturePath. Every bitmap shown is decoded downsampled, so crops and rotations are saved at the
 * reduced size.
 */
package com.quanevan.tyty.inst.customView.MedialSelector

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import callback.ResultListener
import com.quanevan.common.UI.activity.ActivityHost as ActivityForResult
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.common.tools.IntentUtils
import com.quanevan.tyty.common.tools.CoverImageLoader
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.homework.custom.VideoPlayer
import com.yalantis.ucrop.model.AspectRatio
import com.yalantis.ucrop.view.widget.AspectRatioTextView
import me.pqpo.smartcropperlib.SmartCropper
import me.pqpo.smartcropperlib.view.CropImageView
import resource.ResourceUtils
import tracking.ClickTracker
import util.ClickFilter as ClickChecker
import style.ViewStyler
import java.io.File
import java.util.UUID

class SmartCropImageActivity() : BaseActivity() {

    /**
     * True while the crop tab is selected; Done crops only in this mode and otherwise returns
     * picturePath unchanged.
     */
    private var cropMode: Boolean = true
    private lateinit var picturePath: String

    companion object {
        fun startForResult(activityForResult: ActivityForResult,
                           path: String?,
                           resultListener: ResultListener<String>) {
            // Builds the cropper library's image detector before the crop view on the new screen
            // needs it.
            SmartCropper.buildImageDetector(activityForResult.getActivity())
            val intent = Intent(activityForResult.getActivity(), SmartCropImageActivity::class.java)
            intent.putExtra("picture", path)
            activityForResult.startActivityForResult(intent) { resultCode: Int, data: Intent? ->
                onCropResult(resultListener, resultCode, data)
            }
        }

        private fun onCropResult(resultListener: ResultListener<String>, resultCode: Int, data: Intent?) {
            // The path comes back as the intent's stored object, read with the same IntentUtils
            // helper that onDoneClicked uses to store it.
            resultListener.onResult(resultCode, IntentUtils.getObject(data, String::class.java))
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_crop_img)
        val bundle = intent.extras
        picturePath = bundle?.getString("picture").toString()
        val bmp = decodeSampledBitmap(picturePath)
        findViewById<CropImageView>(R.id.iv_crop).setImageToCrop(bmp)
        VideoPlayer.loadImage(picturePath, findViewById<ImageView>(R.id.iv_yuan))
        setupAspectRatioControls()
        findViewById<TextView>(R.id.crop_cancel).setOnClickListener { view -> onCancelClicked(view) }
        findViewById<TextView>(R.id.crop_done).setOnClickListener { view -> onDoneClicked(view) }
    }

    /**
     * Marks only tab i as selected; indexes 0 to 2 assume the three wrappers built in
     * setupAspectRatioControls.
     */
    private fun highlightLabel(i: Int, tab: ArrayList<ViewGroup>) {
        for (iIndex in 0..2) {
            tab[iIndex].isSelected = (iIndex == i)
        }
    }

    /**
     * The random UUID gives each save a new file name, so earlier crops or rotations are not
     * overwritten; the delete only matters on a name clash. The bitmap is recycled here, so
     * callers must not use it after this returns.
     */
    private fun saveBitmapToFile(bitmap: Bitmap): String {
        val name = "cropImg" + UUID.randomUUID() + ".jpg"
        val myCaptureFile = File(AppConfig.paths.imageCacheDir, name)
        val path = myCaptureFile.absolutePath
        if (myCaptureFile.exists()) {
            myCaptureFile.delete()//删除重新命名
        }
        CoverImageLoader.saveBitmap(myCaptureFile, bitmap, Bitmap.CompressFormat.JPEG)
        bitmap.recycle()
        return path
    }

    /**
     * Uses the larger side divided by 1000 with integer division, and 1 when both sides are at
     * most 1000. For example 3000 by 2000 gives 3000 / 1000 = 3, while 1500 by 800 gives 1.
     */
    private fun calculateSampleSize(options: BitmapFactory.Options): Int {
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > 1000 || width > 1000) {

            if (height > width) {
                inSampleSize = height / 1000
            } else {
                inSampleSize = width / 1000
            }
        }
        return if (inSampleSize >= 1) inSampleSize else 1
    }

    private fun onCancelClicked(view: View) {
        ClickTracker.onClick(view)
        finish()
    }

    private fun onDoneClicked(view: View) {
        ClickTracker.onClick(view)
        // Returns early when isClickAllowed reports false, so a quick second tap cannot crop and
        // finish twice.
        if (!ClickChecker.isClickAllowed()) {
            return
        }
        if (cropMode) {
            val iv_crop = findViewById<CropImageView>(R.id.iv_crop)
            // With no bitmap in the crop view the current picturePath is returned as it is.
            if (iv_crop.getBitmap() != null) {
                val cropped: Bitmap = iv_crop.crop()
                picturePath = saveBitmapToFile(cropped)
            }
        }
        val intent = Intent()
        IntentUtils.putObject(intent, picturePath)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * The first decode only fills outWidth and outHeight without allocating pixels; the flag is
     * then cleared so the second decode loads the real, downsampled image.
     */
    private fun decodeSampledBitmap(path: String): Bitmap {
        var options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options); // 读取图片长款
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(options)
        return BitmapFactory.decodeFile(path, options)
    }

    /**
     * The source is decoded downsampled, so the rotated image is at most the sampled size; passing
     * true filters the pixels during rotation.
     */
    private fun rotateBitmap(path: String, degree: Float): Bitmap {
        var bitmap = decodeSampledBitmap(path)
        var width = bitmap.width
        var height = bitmap.height
        var matrix = Matrix()
        matrix.setRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * Builds three equal-width tabs from one shared weight-1 layout: crop, original view and
     * rotate. Each label's aspect ratio is also stored as its tag.
     */
    private fun setupAspectRatioControls() {
        val aspectRatioList = java.util.ArrayList<AspectRatio>()
        val wrapperList = java.util.ArrayList<ViewGroup>()
        aspectRatioList.add(AspectRatio(ResourceUtils.getString(R.string.description_jiao_z), 0f, 0f))
        aspectRatioList.add(AspectRatio(ResourceUtils.getString(R.string.description_y_tu), 0f, 0f))
        aspectRatioList.add(AspectRatio(ResourceUtils.getString(R.string.description_x_zhuan), 1f, 1f))
        val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
        lp.weight = 1f
        for (aspectRatio in aspectRatioList) {
            val wrapper = layoutInflater.inflate(R.layout.ucrop_aspect_ratio, null) as FrameLayout
            wrapper.layoutParams = lp
            val aspectRatioTextView = wrapper.getChildAt(0) as AspectRatioTextView
            aspectRatioTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.getDimension(this, R.dimen.text_button_name_mini_font))
            aspectRatioTextView.setActiveColor(ContextCompat.getColor(this, R.color.ucrop_color_widget_active))
            aspectRatioTextView.setAspectRatio(aspectRatio)
            aspectRatioTextView.setTag(aspectRatio)
            findViewById<LinearLayout>(R.id.crop_aspect_ratio_controls).addView(wrapper)
            wrapperList.add(wrapper)
        }
        // The first tab starts selected to match cropMode being true at start.
        wrapperList[0].isSelected = true
        for (i in wrapperList.indices) {
            // Each listener captures its own index i, which onAspectRatioClicked uses to choose
            // the action.
            wrapperList[i].setOnClickListener { view -> onAspectRatioClicked(i, wrapperList, view) }
        }
    }

    /**
     * Tabs 0 and 1 switch between the crop view and the plain view and move the highlight. Tab 2
     * is an action, not a mode: it leaves the highlight alone and rotates the picture.
     */
    private fun onAspectRatioClicked(index: Int, wrapperList: ArrayList<ViewGroup>, view: View) {
        ClickTracker.onClick(view)
        when (index) {
            0 -> {
                findViewById<CropImageView>(R.id.iv_crop).setVisibility(View.VISIBLE)
                findViewById<ImageView>(R.id.iv_yuan).setVisibility(View.GONE)
                cropMode = true;
                if (!view.isSelected) {
                    highlightLabel(index, wrapperList)
                }
            }
            1 -> {
                findViewById<CropImageView>(R.id.iv_crop).setVisibility(View.GONE)
                findViewById<ImageView>(R.id.iv_yuan).setVisibility(View.VISIBLE)
                cropMode = false
                if (!view.isSelected) {
                    highlightLabel(index, wrapperList)
                }
            }
            2 -> {
                // Rotation starts from the current picturePath, which it then replaces, so each
                // click adds another 90 degrees; both views are reloaded from the new file.
                var all_bitmap = rotateBitmap(picturePath, 90f)
                picturePath = saveBitmapToFile(all_bitmap)
                var bmp = decodeSampledBitmap(picturePath)
                findViewById<CropImageView>(R.id.iv_crop).setImageToCrop(bmp)
                VideoPlayer.loadImage(picturePath, findViewById<ImageView>(R.id.iv_yuan))
            }
        }
    }
}
