/*
 * Finger strokes are painted into a shared offscreen bitmap with two paints, a tiled-texture
 * stroke and a tinted colour stroke, and that bitmap is copied to the view on each draw.
 * setupDrawing must run once the view has a size: it creates the bitmaps and canvas, loads the
 * texture and sets up the paints. applyBrush turns a brush type and diameter into widths, blurs
 * and a dash pattern. Touches grow the live path, and on lift it is stored with its brush in the
 * static strokes list, while undo and redo move entries between the lists and set a flag so onDraw
 * wipes the bitmap and repaints every stored stroke. Most state is static, so it is shared by
 * every instance and read by other classes.
 */
package cah.phto.beachsandart.SandDraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathDashPathEffect;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import cah.phto.beachsandart.DrawOnSandActivity;
import cah.phto.beachsandart.data.PathData;
import cah.phto.beachsandart.data.StickerResources;

import java.util.ArrayList;

public class SandDrawing extends View {
    public static Bitmap textureBitmap;
    public static Bitmap backgroundBitmap;
    public static int brushType;
    /**
     * Finished strokes in drawing order; onDraw replays them oldest first, and undo takes from the
     * end.
     */
    public static ArrayList<PathData> strokes = new ArrayList<>();
    public static Bitmap drawingBitmap;
    /**
     * Backed by drawingBitmap, so everything painted here persists between frames until it is
     * explicitly cleared.
     */
    static Canvas drawCanvas;
    static Bitmap sandBitmap;
    static Bitmap tempBitmap;
    /**
     * Strokes removed by undo, newest last, so redo brings back the most recently undone stroke
     * first.
     */
    public static ArrayList<PathData> undoneStrokes = new ArrayList<>();
    Context context;
    Path currentPath = new Path();
    private Paint bitmapPaint;
    private SizeChangeListener sizeListener;
    private GestureDetector gestureDetector;
    Paint strokePaint = new Paint();
    Paint textureStrokePaint = new Paint();
    int viewHeight;
    int viewWidth;
    /**
     * Display width in pixels; applyBrush scales widths and blurs by it, so it must be set before
     * the first applyBrush call.
     */
    int screenWidth;
    public interface SizeChangeListener {
        void onLayoutChanged();
    }


    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private GestureListener() {
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down lets the detector keep following the gesture so that
            // onDoubleTap can fire.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            DrawOnSandActivity.sandDrawing.setEnabled(false);
            return true;
        }
    }

    public SandDrawing(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    /**
     * Wipes every pixel of the offscreen bitmap but leaves strokes untouched; drawCanvas is null
     * until setupDrawing has run.
     */
    public static void clearDrawing() {
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    private Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight, int currentWidth, int currentHeight) {
        // Height follows from the width so the aspect ratio is kept: a 2000x1500 bitmap scaled to
        // width 1080 becomes 1080x810.
        return Bitmap.createScaledBitmap(bitmap, wantedWidth, (wantedWidth * currentHeight) / currentWidth, true);
    }

    /**
     * Dash stamp of two 12-wide bars on either side of the path, from 3 to diameter/15+7 out. For
     * example, diameter 30 spans 3 to 9.
     */
    private Path createBrushPath(float diameter) {
        float barEnd = diameter / 15f + 7f;
        Path path = new Path();
        path.moveTo(-6.0f, barEnd);
        path.lineTo(6.0f, barEnd);
        path.lineTo(6.0f, 3f);
        path.lineTo(-6.0f, 3f);
        path.close();
        // The second bar mirrors the first across the path line, so each stamp is symmetric about
        // the stroke.
        path.moveTo(-6.0f, -barEnd);
        path.lineTo(6.0f, -barEnd);
        path.lineTo(6.0f, -3f);
        path.lineTo(-6.0f, -3f);
        return path;
    }

    public void clearStrokes() {
        // Empties the list only; pixels already in drawingBitmap stay until clearDrawing or a
        // replay wipes them.
        strokes.removeAll(strokes);
        invalidate();
    }

    /**
     * Setting replayStrokes makes onDraw wipe the bitmap and replay the remaining strokes, since
     * drawn pixels otherwise persist. An empty list still sets the flags.
     */
    public void undo() {
        StickerResources.replayStrokes = true;
        StickerResources.visible = true;
        int size = strokes.size();
        if (size != 0) {
            size--;
            undoneStrokes.add(strokes.get(size));
            strokes.remove(size);
            invalidate();
        }
    }

    public void redo() {
        // Sets the same flags as undo so onDraw repaints the restored list from scratch.
        StickerResources.replayStrokes = true;
        StickerResources.visible = true;
        int size = undoneStrokes.size();
        if (size != 0) {
            // Takes the most recently undone stroke, so alternating undo and redo toggles the same
            // stroke.
            int i = size - 1;
            strokes.add(undoneStrokes.get(i));
            undoneStrokes.remove(i);
            invalidate();
        }
    }

    public void setupDrawing(Bitmap bitmap, Integer num) {
        gestureDetector = new GestureDetector(getContext(), new GestureListener());
        this.bitmapPaint = new Paint(Paint.DITHER_FLAG);
        // The bitmaps are static and made only once, at the view's current size;
        // Bitmap.createBitmap throws for a zero width or height, so this needs a laid-out view.
        if (drawingBitmap == null) {
            drawingBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            drawCanvas = new Canvas(drawingBitmap);
        }
        if (sandBitmap == null) {
            sandBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        if (tempBitmap == null) {
            tempBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }

        // Matched by the restore at the start of onDraw, which ends with its own save, so each
        // restore has a save to pop; onDraw also needs drawCanvas, so setupDrawing has to run
        // first.
        drawCanvas.save();
        // num picks both the texture resource and the tint below, so it must be a valid index into
        // StickerResources.sandDrawIds.
        textureBitmap = BitmapFactory.decodeResource(getResources(), StickerResources.sandDrawIds[num]);
        String str;
        // Each texture index has its own stroke tint, and any index outside 0 to 14 falls back to
        // the default colour.
        switch (num) {
            case 0:
                str = "#D7000000";
                break;
            case 1:
                str = "#D7522F16";
                break;
            case 2:
                str = "#D746371D";
                break;
            case 3:
                str = "#D7533A27";
                break;
            case 4:
                str = "#D7422B0F";
                break;
            case 5:
                str = "#D76a441e";
                break;
            case 6:
                str = "#D76F5335";
                break;
            case 7:
                str = "#D74a2c11";
                break;
            case 8:
                str = "#D7363839";
                break;
            case 9:
                str = "#D7574932";
                break;
            case 10:
                str = "#D7574d3f";
                break;
            case 11:
                str = "#D76b5e52";
                break;
            case 12:
                str = "#D7211409";
                break;
            case 13:
                str = "#D7221d13";
                break;
            case 14:
                str = "#D734271e";
                break;
            default:
                str = "#D7111111";
                break;
        }
        this.strokePaint.setColor(Color.parseColor(str));


        // Read before applyBrush below, which scales by it.
        screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

        // viewWidth and viewHeight come only from onSizeChanged, so a size must have been reported
        // before this scaling.
        backgroundBitmap = scaleBitmap(bitmap, this.viewWidth, this.viewHeight, bitmap.getWidth(), bitmap.getHeight());

        // REPEAT tiles the texture both ways, so the texture stroke is filled wherever it runs on
        // the view.
        BitmapShader bitmapShader = new BitmapShader(textureBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        applyBrush(StickerResources.brushType, DrawOnSandActivity.brushSize);
        this.textureStrokePaint.setStyle(Paint.Style.STROKE);
        this.textureStrokePaint.setShader(bitmapShader);
        this.textureStrokePaint.setFilterBitmap(true);
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setFilterBitmap(true);
    }

    /**
     * Type 1 draws plain strokes, type 2 stamps dashes from createBrushPath, and any other type
     * gives zero widths and leaves the path effect and brushType unchanged.
     */
    public void applyBrush(int type, int diameter) {
        float textureBlur = 0.0f;
        float colorWidth;
        float textureWidth;
        float colorBlur;

        if (type == 1) {
            // Type 1 uses integer arithmetic: with screenWidth 1080 and diameter 30, 32400/1600
            // gives texture width 20, colour width 6, texture blur 4 and colour blur 6.
            textureWidth = (screenWidth * diameter) / 1600;
            colorWidth = (screenWidth * diameter) / 3 / 1600;
            textureBlur = (screenWidth * diameter) / 5 / 1600;
            colorBlur = (screenWidth * diameter) / 3 / 1600;
            this.strokePaint.setPathEffect(null);
            // brushType is static, so applyBrush calls during replay change the type that the next
            // stroke is stored with; onDraw saves and restores it around the replay.
            brushType = 1;
        } else {
            colorBlur = 0.0f;
            textureWidth = 0.0f;
            colorWidth = 0.0f;
        }
        if (type == 2) {
            // At screen width 1080 and diameter 30 this gives texture width 10, colour width about
            // 11.07, texture blur about 21.87 and colour blur 3 * 1080 / 1600 = 2.025.
            textureWidth = (screenWidth * diameter) / 3000;
            colorWidth = screenWidth * 20.5f / 2000.0f;
            textureBlur = screenWidth * 40.5f / 2000.0f;
            colorBlur = (float) (diameter / 10) * screenWidth / 1600.0f;
            // An advance of 12 equals the stamp's bar width, so stamps sit edge to edge, and
            // ROTATE turns each stamp with the path's direction.
            this.strokePaint.setPathEffect(new PathDashPathEffect(createBrushPath(diameter), 12.0f, 3.0f, PathDashPathEffect.Style.ROTATE));
            brushType = 2;
        }
        // BlurMaskFilter needs a radius above zero, so both blurs are raised to at least 1, which
        // also covers the zero values of other types.
        if (textureBlur < 1.0f) {
            textureBlur = 1.0f;
        }
        if (colorBlur < 1.0f) {
            colorBlur = 1.0f;
        }
        this.textureStrokePaint.setStrokeWidth(textureWidth);
        this.strokePaint.setStrokeWidth(colorWidth);
        this.textureStrokePaint.setMaskFilter(new BlurMaskFilter(textureBlur, BlurMaskFilter.Blur.SOLID));
        this.strokePaint.setMaskFilter(new BlurMaskFilter(colorBlur, BlurMaskFilter.Blur.SOLID));
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Pops the save made in setupDrawing or at the end of the previous onDraw, keeping saves
        // and restores paired.
        drawCanvas.restore();


        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Kept because the replay loop's applyBrush calls overwrite the static brushType.
        int currentBrushType = brushType;
        if (StickerResources.replayStrokes) {
            // Wipes the bitmap so removed strokes vanish, and clears the flag so the replay runs
            // once per request.
            drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            StickerResources.replayStrokes = false;

            for (int i = 0; i < strokes.size(); i++) {

                // Each stroke is replayed with the brush type and size it was drawn at.
                applyBrush(strokes.get(i).getBrushType(), strokes.get(i).getBrushSize());
                drawCanvas.drawPath(strokes.get(i).getPath(), this.textureStrokePaint);
                drawCanvas.drawPath(strokes.get(i).getPath(), this.strokePaint);

            }
        }
        // Restores the current brush, then redraws the whole live path each frame on top of what
        // earlier frames left in the bitmap.
        applyBrush(currentBrushType, DrawOnSandActivity.brushSize);
        drawCanvas.drawPath(this.currentPath, this.textureStrokePaint);
        drawCanvas.drawPath(this.currentPath, this.strokePaint);
        canvas.drawBitmap(drawingBitmap, 0.0f, 0.0f, this.bitmapPaint);
        drawCanvas.save();
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        this.viewWidth = width;
        this.viewHeight = height;
        // Called after the size fields are stored, so a listener that calls setupDrawing sees the
        // new size.
        if (this.sizeListener != null) {
            this.sizeListener.onLayoutChanged();
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        // The detector sees every event first, so double taps are caught whatever the action.
        gestureDetector.onTouchEvent(motionEvent);
        // On UP the path is copied before reset, and the brush type and size are kept for replay.
        // undoStack gains one entry per stroke.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.currentPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                PathData pathData = new PathData();
                // Copied because currentPath is reset just below and reused for the next stroke.
                pathData.setPath(new Path(this.currentPath));
                pathData.setBrushType(brushType);
                pathData.setBrushSize(DrawOnSandActivity.brushSize);
                strokes.add(pathData);
                this.currentPath.reset();
                DrawOnSandActivity.undoStack.add(1);
                break;
            case MotionEvent.ACTION_MOVE:
                this.currentPath.lineTo(x, y);
                break;
            default:
                // Other actions, such as cancel, start a new subpath at the touch point instead of
                // drawing a line to it.
                this.currentPath.moveTo(x, y);
                break;
        }
        // Any touch on the sand hides the sticker border and icons.
        if (DrawOnSandActivity.stickerView != null) {
            DrawOnSandActivity.stickerView.setShowBorder(false);
            DrawOnSandActivity.stickerView.setShowIcons(false);
            DrawOnSandActivity.stickerView.invalidate();

        }
        // The layout's drawing cache is discarded and disabled, so any later cache is built from
        // the current pixels.
        DrawOnSandActivity.sandLayout.destroyDrawingCache();
        DrawOnSandActivity.sandLayout.setDrawingCacheEnabled(false);
        invalidate();
        // Consumes the event only when StickerResources.stickersEnabled is false.
        return !StickerResources.stickersEnabled;
    }

    public void setListener(SizeChangeListener listener) {
        // Only one listener is kept; a new call replaces the previous one.
        this.sizeListener = listener;
    }
}
