package com.landaren.combo.widget.hkrpg.bg

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet

import com.landaren.combo.widget.R

import kotlin.math.max
import kotlin.math.min

/**
 * Clips both its own drawing and its children to a rounded rectangle with per-corner radii, then
 * draws the stroke and the foreground on top, outside the clip.
 */
class ClipLayout : BaseClipLayout<RoundForegroundDrawable> {

    sealed class ClipMode {

        /**
         * The value is a fraction multiplied by the chosen side, e.g. 0.25 of WIDTH 400 gives 100.
         */
        class Percentage(val rely: PercentageRely) : ClipMode()

        object ABSOLUTELY : ClipMode()

    }

    enum class PercentageRely {
        WIDTH, HEIGHT, LARGER, SMALLER
    }

    /**
     * Holds x and y radii per corner in clockwise order: top-left, top-right, bottom-right,
     * bottom-left. This is the order Path.addRoundRect expects. Zero defaults give square corners.
     */
    private val clipRadiusArray = Array(8) { ClipRadius(0f, ClipMode.ABSOLUTELY) }

    private val clipOutlineProvider: ClipOutlineProvider = ClipOutlineProvider(clipRadiusArray)

    private var drawingSelf = false

    val roundForegroundDrawable
        get() = clipForegroundDrawable

    constructor(
        context: Context
    ) : this(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {

        attrs?.let {

            val attributes = context.obtainStyledAttributes(
                attrs, R.styleable.ComboClipLayout, defStyleAttr, 0
            )

            // Any corner attribute left unset falls back to the shared radius, which defaults to
            // 0.
            val tempRadius = attributes.getDimensionPixelSize(R.styleable.ComboClipLayout_radius, 0)

            val topLeftRadius = attributes.getDimensionPixelSize(
                R.styleable.ComboClipLayout_topLeft,
                tempRadius
            ).toFloat()
            val topRightRadius = attributes.getDimensionPixelSize(
                R.styleable.ComboClipLayout_topRight,
                tempRadius
            ).toFloat()

            val bottomLeftRadius = attributes.getDimensionPixelSize(
                R.styleable.ComboClipLayout_bottomLeft,
                tempRadius
            ).toFloat()
            val bottomRightRadius = attributes.getDimensionPixelSize(
                R.styleable.ComboClipLayout_bottomRight,
                tempRadius
            ).toFloat()

            setRadius(
                ClipRadius(topLeftRadius, ClipMode.ABSOLUTELY),
                ClipRadius(topRightRadius, ClipMode.ABSOLUTELY),
                ClipRadius(bottomLeftRadius, ClipMode.ABSOLUTELY),
                ClipRadius(bottomRightRadius, ClipMode.ABSOLUTELY)
            )

            setStrokeColor(attributes.getColor(R.styleable.ComboClipLayout_clipStrokeColor, 0))
            setStrokeWidth(attributes.getDimensionPixelSize(R.styleable.ComboClipLayout_clipStrokeWidth, 0))

            attributes.recycle()
        }
    }


    fun setRadius(
        topLeftX: ClipRadius,
        topLeftY: ClipRadius,
        topRightX: ClipRadius,
        topRightY: ClipRadius,
        bottomLeftX: ClipRadius,
        bottomLeftY: ClipRadius,
        bottomRightX: ClipRadius,
        bottomRightY: ClipRadius,
    ) {
        clipRadiusArray[0] = topLeftX
        clipRadiusArray[1] = topLeftY
        clipRadiusArray[2] = topRightX
        clipRadiusArray[3] = topRightY
        // Bottom-right is stored before bottom-left, although the parameters list bottom-left
        // first, to keep the clockwise radii order.
        clipRadiusArray[4] = bottomRightX
        clipRadiusArray[5] = bottomRightY
        clipRadiusArray[6] = bottomLeftX
        clipRadiusArray[7] = bottomLeftY

        clipOutlineProvider.updateRadius(clipRadiusArray)
        // The foreground may be null. If it is set, it copies the entries so its corners match the
        // clip.
        roundForegroundDrawable?.srcRoundChanged(clipRadiusArray)
        invalidate()
    }


    fun setRoundForeground(drawable:RoundForegroundDrawable?){
        clipForegroundDrawable = drawable
        // Pushes the current radii at once; otherwise a newly set drawable keeps zero radii until
        // the next setRadius.
        drawable?.srcRoundChanged(clipRadiusArray)
    }

    fun setAbsRadius(radius: Float) {
        setAbsRadius(radius, radius, radius, radius)
    }

    /**
     * 百分比直接传 0.x
     */
    fun setPercentageRadius(radius: Float) {
        setPercentageRadius(radius, radius, radius, radius)
    }

    fun setAbsRadius(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float) {
        setRadius(
            ClipRadius(topLeft, ClipMode.ABSOLUTELY),
            ClipRadius(topRight, ClipMode.ABSOLUTELY),
            ClipRadius(bottomLeft, ClipMode.ABSOLUTELY),
            ClipRadius(bottomRight, ClipMode.ABSOLUTELY)
        )
    }

    fun setPercentageRadius(topLeft: Float, topRight: Float, bottomLeft: Float, bottomRight: Float) {

        // Resolved against the shorter side. With 0.5 on a 200x100 view every radius is 50, which
        // gives fully round ends.
        setRadius(
            ClipRadius(topLeft, ClipMode.Percentage(PercentageRely.SMALLER)),
            ClipRadius(topRight, ClipMode.Percentage(PercentageRely.SMALLER)),
            ClipRadius(bottomLeft, ClipMode.Percentage(PercentageRely.SMALLER)),
            ClipRadius(bottomRight, ClipMode.Percentage(PercentageRely.SMALLER))
        )
    }

    fun setRadius(topLeft: ClipRadius, topRight: ClipRadius, bottomLeft: ClipRadius, bottomRight: ClipRadius) {
        setRadius(topLeft, topLeft, topRight, topRight, bottomLeft, bottomLeft, bottomRight, bottomRight)
    }

    override fun setStrokeWidth(width: Int) {
        clipOutlineProvider.updateStrokeWidth(width)
        super.setStrokeWidth(width)
    }

    override fun draw(canvas: Canvas) {
        val saveCount = canvas.save()

        val drawPath = clipOutlineProvider.getConvexPath(
            width,
            height,
            0f,
            0f,
            strokeVisible = strokeVisible
        )

        // When the stroke is visible this is the inset stroke path, so content is cut at the
        // stroke's centre line and the inner half of the stroke covers the edge.
        canvas.clipPath(drawPath)

        drawingSelf = true
        try {
            super.draw(canvas)
        } finally {
            drawingSelf = false
        }

        canvas.restoreToCount(saveCount)

        // Drawn after restore so the stroke itself is not clipped by the path it follows.
        drawStroke(canvas, drawPath)

        drawClipForeground(canvas)
    }

    override fun dispatchDraw(canvas: Canvas) {
        val saveCount = canvas.save()

        val drawPath = clipOutlineProvider.getConvexPath(
            width,
            height,
            0f,
            0f,
            strokeVisible = strokeVisible
        )

        canvas.clipPath(drawPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(saveCount)

        // When called from draw(), draw() paints the stroke and foreground itself.
        if (drawingSelf) return

        drawStroke(canvas, drawPath)

        drawClipForeground(canvas)
    }

    private fun drawStroke(canvas: Canvas, strokePath: Path) {
        if (!strokeVisible) return

        // A transparent paint with no shader would draw nothing, so the path drawing is skipped.
        if (strokePaint.color == Color.TRANSPARENT && strokePaint.shader == null) return

        if (strokePath.isEmpty) return

        canvas.drawPath(strokePath, strokePaint)
    }


    class ClipOutlineProvider(
        private var clipRadiusArray: Array<ClipRadius>
    ) {
        private val convexPath = Path()

        private val strokePath = Path()

        private var isChanged = true

        private var strokeWidth = 0

        /**
         * Starts at 0x0 so the first non-empty size forces a build.
         */
        private var lastViewBounds = Rect()

        fun updateRadius(array: Array<ClipRadius>) {
            clipRadiusArray = array
            isChanged = true
        }

        fun updateStrokeWidth(width: Int) {
            strokeWidth = width
            isChanged = true
        }

        /**
         * Only a size change or isChanged triggers a rebuild. Offsets are applied only when a
         * rebuild happens. The returned Path is the cached instance and must not be modified by
         * callers.
         */
        fun getConvexPath(width: Int, height: Int, offsetX: Float, offsetY: Float, strokeVisible: Boolean): Path {
            if (width != lastViewBounds.width() || height != lastViewBounds.height()) {
                rebuildPath(width, height, offsetX, offsetY)
            }
            if (isChanged) {
                rebuildPath(width, height, offsetX, offsetY)
            }
            return if (strokeVisible) strokePath else convexPath
        }

        private fun rebuildPath(width: Int, height: Int, offsetX: Float, offsetY: Float) {
            rebuildPath(convexPath, width, height, offsetX, offsetY, 0f)
            // Inset by half the stroke so the stroke's outer edge meets the view bounds. For a 4
            // px stroke and radius 10, the rect is inset 2 and the radius becomes 8.
            rebuildPath(strokePath, width, height, offsetX, offsetY, strokeWidth * 0.5f)
            isChanged = false
            lastViewBounds.set(0, 0, width, height)
        }

        fun rebuildPath(path: Path, width: Int, height: Int, offsetX: Float, offsetY: Float, radiusOffset: Float) {
            val radius = getRadii(width, height)
            path.reset()
            for (i in radius.indices) {
                // Clamped so a stroke wider than a corner radius yields a square corner, not a
                // negative radius.
                radius[i] = max(0f, radius[i] - radiusOffset)
            }
            path.addRoundRect(
                radiusOffset + offsetX,
                radiusOffset + offsetY,
                width + offsetX - radiusOffset, height + offsetY - radiusOffset, radius, Path.Direction.CW
            )
        }

        /**
         * Percentage entries are recomputed for the current size on every rebuild.
         */
        private fun getRadii(width: Int, height: Int): FloatArray {
            val rel = FloatArray(8)
            for (i in rel.indices) {

                rel[i] = when (clipRadiusArray[i].mode) {
                    is ClipMode.Percentage -> {
                        val percentage = clipRadiusArray[i].mode as ClipMode.Percentage
                        val relValue = when (percentage.rely) {
                            PercentageRely.WIDTH -> width
                            PercentageRely.HEIGHT -> height
                            PercentageRely.LARGER -> max(width, height)
                            PercentageRely.SMALLER -> min(width, height)
                        }
                        clipRadiusArray[i].value * relValue
                    }

                    ClipMode.ABSOLUTELY -> {
                        clipRadiusArray[i].value
                    }
                }
            }
            return rel
        }
    }


    class ClipRadius(
        val value: Float,
        val mode: ClipMode,
    )

}
