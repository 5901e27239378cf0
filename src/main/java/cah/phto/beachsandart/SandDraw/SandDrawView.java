/*
 * Draws sticker stamps where the user taps and, while the static drawing flag is set, a green ring
 * at the last touch point. A tap (ACTION_DOWN) adds a point, offset 20 px up and left, to a static
 * list shared by every instance of the view. onDraw then redraws each point as a square sticker
 * bitmap sized from the activity's size bar. The activity's static sandChanged flag gates both
 * steps: while it is false, taps add nothing and a tap or a redraw empties the list instead. Every
 * touch also hides the sticker view's border and icons and requests a redraw, and lifting the
 * finger calls back into the activity to commit the art.
 */
package cah.phto.beachsandart.SandDraw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cah.phto.beachsandart.DrawOnSandActivity;
import cah.phto.beachsandart.data.StickerResources;

import java.util.ArrayList;

/**
 * The view has only a code constructor that takes the screen size, so it cannot be inflated from
 * XML; this annotation silences the lint warning about that.
 */
@SuppressLint("ViewConstructor")
public class SandDrawView extends View {
    /**
     * Static, so the points outlive any one view and are shared by all instances; the touch
     * handler adds to it, and drawStars, clear and the touch handler empty it.
     */
    static ArrayList<StarPoint> stars = new ArrayList<>();
    /**
     * Set to each point in turn while drawStars loops, so after a draw it holds the last point
     * drawn; being public static, other classes can read it.
     */
    public static StarPoint currentStar;
    /**
     * Gates the ring around the touch point in onDraw; this class only ever sets it to false, on
     * finger lift, and the ring shows only while it is true.
     */
    static boolean drawing = false;
    Paint bitmapPaint;
    Paint strokePaint;
    /**
     * Recomputed from sandNumber at every draw and stored into points created on the next tap,
     * though drawStars replaces each point's type before drawing it.
     */
    int starType;
    /**
     * Last touch position, used as the ring centre; it starts at the screen centre.
     */
    private float touchX;
    private float touchY;

    public SandDrawView(Context context, int screenWidth, int screenHeight) {
        super(context);
        //initialize stroke circle params
        touchX = screenWidth / 2;
        // Integer division happens before widening to float: a height of 1921 gives 960, not
        // 960.5.
        touchY = screenHeight / 2;
        // Thin green outline paint for the 20 px radius ring drawn around the touch.
        strokePaint = new Paint();
        strokePaint.setColor(Color.GREEN);
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3f);
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
    }

    /**
     * Recomputes starType, then either draws every stored point as a sticker or, when sandChanged
     * is false, discards all points. Called from onDraw, so it runs on every invalidate.
     */
    private void drawStars(Canvas c) {
        // sandNumber 1 to 15 maps to the same starType. Any other value, such as 0 or 16, maps to
        // 14.
        if (DrawOnSandActivity.sandNumber == 1) {
            starType = 1;
        } else if (DrawOnSandActivity.sandNumber == 2) {
            starType = 2;
        } else if (DrawOnSandActivity.sandNumber == 3) {
            starType = 3;
        } else if (DrawOnSandActivity.sandNumber == 4) {
            starType = 4;
        } else if (DrawOnSandActivity.sandNumber == 5) {
            starType = 5;
        } else if (DrawOnSandActivity.sandNumber == 6) {
            starType = 6;
        } else if (DrawOnSandActivity.sandNumber == 7) {
            starType = 7;
        } else if (DrawOnSandActivity.sandNumber == 8) {
            starType = 8;
        } else if (DrawOnSandActivity.sandNumber == 9) {
            starType = 9;
        } else if (DrawOnSandActivity.sandNumber == 10) {
            starType = 10;
        } else if (DrawOnSandActivity.sandNumber == 11) {
            starType = 11;
        } else if (DrawOnSandActivity.sandNumber == 12) {
            starType = 12;
        } else if (DrawOnSandActivity.sandNumber == 13) {
            starType = 13;
        } else if (DrawOnSandActivity.sandNumber == 14) {
            starType = 14;
        } else if (DrawOnSandActivity.sandNumber == 15) {
            starType = 15;
        } else {
            starType = 14;
        }

        // When true each point is drawn; when false the else branch below empties the list, so
        // nothing is left to draw.
        if (DrawOnSandActivity.sandChanged) {
            // Any exception in the loop, such as a failed decode or scale, ends drawing for all
            // remaining points in this frame; it is only printed.
            try {

                // Visits points in insertion order, so later taps are painted over earlier ones
                // where they overlap.
                for (int j = 0; j < stars.size(); j++) {
                    currentStar = stars.get(j);
                    // Overwrites the type given at creation with the currently selected sticker
                    // index, so changing the selection restyles every point already placed at the
                    // next redraw.
                    currentStar.type = DrawOnSandActivity.selectedStickerIndex;

                    Bitmap bitmap_stars;
                    bitmap_stars = null;
                    // Logs at error level once per point on every redraw.
                    Log.e("stars_effect.paint", currentStar.type + " ::");

                    float left = 0;
                    float top = 0;

                    // Types 0 to 17 each decode the stickerIds entry at the same index; any other
                    // type, for example -1 or 18, falls to the final else and uses index 0.
                    if (currentStar.type == 0) {
                        Bitmap bitmap_s1 = BitmapFactory.decodeResource(getResources(), StickerResources.stickerIds[0]);
                        // The size bar's progress is used for both width and height, so the
                        // sticker is always square; a progress of 0 makes createScaledBitmap
                        // throw, which the catch turns into no stickers for this frame. Passing
                        // false turns off filtering while scaling.
                        bitmap_stars = Bitmap.createScaledBitmap(bitmap_s1, DrawOnSandActivity.dotsSizeBar.getProgress(),
                                DrawOnSandActivity.dotsSizeBar.getProgress(), false);
                        // The point was already stored 20 px up-left of the touch, so left and
                        // top lie 30 px up-left of it; the draw below centres the sticker on the
                        // touch from there.
                        left = currentStar.x - 10;
                        top = currentStar.y - 10;
                    } else if (currentStar.type == 1) {
                        Bitmap bitmap_s2;
                        bitmap_s2 = BitmapFactory.decodeResource(getResources(), StickerResources.stickerIds[1]);
                        bitmap_stars = Bitmap.createScaledBitmap(bitmap_s2, DrawOnSandActivity.dotsSizeBar.getProgress(),
                                DrawOnSandActivity.dotsSizeBar.getProgress(), false);
                        left = currentStar.x - 10;
                        top = currentStar.y - 10;
                    } else if (currentStar.type == 2) {
                        Bitmap bitmap_s3;
                        bitmap_s3 = BitmapFactory.decodeResource(getResources(), StickerResources.stickerIds[2]);
                        bitmap_stars = Bitmap.createScaledBitmap(bitmap_s3, DrawOnSandActivity.dotsSizeBar.getProgress(),
                                DrawOnSandActivity.dotsSizeBar.getProgress(), false);
                        left = currentStar.x - 10;
                        top = currentStar.y - 10;
                    } else if (currentStar.type == 3) {
                        Bitmap bitmap_s4 = BitmapFactory.decodeResource(getResources(), StickerResources.stickerIds[3]);
                        bitmap_stars = Bitmap.createScaledBitmap(bitmap_s4, DrawOnSandActivity.dotsSizeBar.getProgress(),
                                DrawOnSandActivity.dotsSizeBar.getProgress(), false);
                        left = currentStar.x - 10;
                        top = currentStar.y - 10;
                    } else if (currentStar.type == 4) {
                        Bitmap bitmap_s5;
                        bitmap_s5 = BitmapFactory.decodeResource(getResources(), StickerResources.stickerIds[4]);
                        bitmap_stars = Bitmap.createScaledBitmap(bitmap_s5, DrawOnSandActivity.dotsSizeBar.getProgress(),
                                DrawOnSandActivity.dotsSizeBar.getProgress(), false);
                        left = currentStar.x - 10;
                        top = currentStar.y - 10;
                    } else if (currentStar.type == 5) {
                        Bitmap bitmap_s6 = BitmapFactory.decodeResource(getResources(), StickerResources.stickerIds[5]);
                        bitmap_stars = Bitmap.createScaledBitmap(bitmap_s6, DrawOnSandActivity.dotsSizeBar.getProgress(),
                                DrawOnSandActivity.dotsSizeBar.getProgress(), false);
                        left = currentStar.x - 10;
                        top = currentStar.y - 10;
                    } else if (currentStar.type == 6) {
                        Bitmap bitmap_s7 = BitmapFactory.decodeResource(getResources(), StickerResources.stickerIds[6]);
                        bitmap_stars = Bitmap.createScaledBitmap(bitmap_s7, DrawOnSandActivity.dotsSizeBar.getProgress(),
                                DrawOnSandActivity.dotsSizeBar.getProgress(), false);
                        left = currentStar.x - 10;
                        top = currentStar.y - 10;
                    } else if (currentStar.type == 7) {
                        Bitmap bitmap_s8 = BitmapFactory.decodeResource(getResources(), StickerResources.stickerIds[7]);
                        bitmap_stars = Bitmap.createScaledBitmap(bitmap_s8, DrawOnSandActivity.dotsSizeBar.getProgress(),
                                DrawOnSandActivity.dotsSizeBar.getProgress(), false);
                        left = currentStar.x - 10;
                        top = currentStar.y - 10;
                    } else if (currentStar.type == 8) {
                        Bitmap bitmap_s9 = BitmapFactory.decodeResource(getResources(), StickerResources.stickerIds[8]);
                        bitmap_stars = Bitmap.createScaledBitmap(bitmap_s9, DrawOnSandActivity.dotsSizeBar.getProgress(),
                                DrawOnSandActivity.dotsSizeBar.getProgress(), false);
                        left = currentStar.x - 10;
                        top = currentStar.y - 10;
                    } else if (currentStar.type == 9) {
                        Bitmap bitmap_s10 = BitmapFactory.decodeResource(getResources(), StickerResources.stickerIds[9]);
                        bitmap_stars = Bitmap.createScaledBitmap(bitmap_s10, DrawOnSandActivity.dotsSizeBar.getProgress(),
                                DrawOnSandActivity.dotsSizeBar.getProgress(), false);
                        left = currentStar.x - 10;
                        top = currentStar.y - 10;
                    } else if (currentStar.type == 10) {
                        Bitmap bitmap_s11 = BitmapFactory.decodeResource(getResources(), StickerResources.stickerIds[10]);
                        bitmap_stars = Bitmap.createScaledBitmap(bitmap_s11, DrawOnSandActivity.dotsSizeBar.getProgress(),
                                DrawOnSandActivity.dotsSizeBar.getProgress(), false);
                        left = currentStar.x - 10;
                        top = currentStar.y - 10;
                    } else if (currentStar.type == 11) {
                        Bitmap bitmap_s12 = BitmapFactory.decodeResource(getResources(), StickerResources.stickerIds[11]);
                        bitmap_stars = Bitmap.createScaledBitmap(bitmap_s12, DrawOnSandActivity.dotsSizeBar.getProgress(),
                                DrawOnSandActivity.dotsSizeBar.getProgress(), false);
                        left = currentStar.x - 10;
                        top = currentStar.y - 10;
                    } else if (currentStar.type == 12) {
                        Bitmap bitmap_s13 = BitmapFactory.decodeResource(getResources(), StickerResources.stickerIds[12]);
                        bitmap_stars = Bitmap.createScaledBitmap(bitmap_s13, DrawOnSandActivity.dotsSizeBar.getProgress(),
                                DrawOnSandActivity.dotsSizeBar.getProgress(), false);
                        left = currentStar.x - 10;
                        top = currentStar.y - 10;
                    } else if (currentStar.type == 13) {
                        Bitmap bitmap_s14 = BitmapFactory.decodeResource(getResources(), StickerResources.stickerIds[13]);
                        bitmap_stars = Bitmap.createScaledBitmap(bitmap_s14, DrawOnSandActivity.dotsSizeBar.getProgress(),
                                DrawOnSandActivity.dotsSizeBar.getProgress(), false);
                        left = currentStar.x - 10;
                        top = currentStar.y - 10;
                    } else if (currentStar.type == 14) {
                        Bitmap bitmap_s15 = BitmapFactory.decodeResource(getResources(), StickerResources.stickerIds[14]);
                        bitmap_stars = Bitmap.createScaledBitmap(bitmap_s15, DrawOnSandActivity.dotsSizeBar.getProgress(),
                                DrawOnSandActivity.dotsSizeBar.getProgress(), false);
                        left = currentStar.x - 10;
                        top = currentStar.y - 10;
                    } else if (currentStar.type == 15) {
                        Bitmap bitmap_s16 = BitmapFactory.decodeResource(getResources(), StickerResources.stickerIds[15]);
                        bitmap_stars = Bitmap.createScaledBitmap(bitmap_s16, DrawOnSandActivity.dotsSizeBar.getProgress(),
                                DrawOnSandActivity.dotsSizeBar.getProgress(), false);
                        left = currentStar.x - 10;
                        top = currentStar.y - 10;
                    } else if (currentStar.type == 16) {
                        Bitmap bitmap_s17 = BitmapFactory.decodeResource(getResources(), StickerResources.stickerIds[16]);
                        bitmap_stars = Bitmap.createScaledBitmap(bitmap_s17, DrawOnSandActivity.dotsSizeBar.getProgress(),
                                DrawOnSandActivity.dotsSizeBar.getProgress(), false);
                        left = currentStar.x - 10;
                        top = currentStar.y - 10;
                    } else if (currentStar.type == 17) {
                        Bitmap bitmap_s18 = BitmapFactory.decodeResource(getResources(), StickerResources.stickerIds[17]);
                        bitmap_stars = Bitmap.createScaledBitmap(bitmap_s18, DrawOnSandActivity.dotsSizeBar.getProgress(),
                                DrawOnSandActivity.dotsSizeBar.getProgress(), false);
                        left = currentStar.x - 10;
                        top = currentStar.y - 10;
                    } else {
                        // Same bitmap as type 0, so an unrecognised type still draws the first
                        // sticker.
                        Bitmap bitmap_s1 = BitmapFactory.decodeResource(getResources(), StickerResources.stickerIds[0]);
                        bitmap_stars = Bitmap.createScaledBitmap(bitmap_s1, DrawOnSandActivity.dotsSizeBar.getProgress(),
                                DrawOnSandActivity.dotsSizeBar.getProgress(), false);
                        left = currentStar.x - 10;
                        top = currentStar.y - 10;
                    }
                    // Worked example: a tap at (200, 300) is stored as (180, 280), left and top
                    // become (170, 270), and with a 60 px sticker the bitmap is drawn at (170 + 30
                    // - 30, 270 + 30 - 30) = (170, 270), so its centre lands on (200, 300).
                    c.drawBitmap(bitmap_stars, left + 30 - bitmap_stars.getWidth() / 2f, top + 30 - bitmap_stars.getHeight() / 2f, bitmapPaint);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Empties only a non-empty list, so the collection request below is not made on every
            // redraw when there is nothing to discard.
            if (stars.size() > 0) {
                stars.removeAll(stars);
                // System.gc only suggests a collection to the runtime; it does not force one.
                System.gc();
                return;
            }
        }
    }

    /**
     * Empties the shared point list and schedules a redraw; because the list is static, this also
     * removes points added through any other instance.
     */
    public void clear() {
        stars.clear();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw stroke circle around touch
        if (drawing) canvas.drawCircle(touchX, touchY, 20, strokePaint);
        // Stickers are drawn after the ring, so they cover it where they overlap.
        drawStars(canvas);
    }

    /**
     * Each event moves the ring, ACTION_DOWN adds or clears points, ACTION_UP commits, and every
     * event hides the sticker view's frame and asks for a redraw.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //detect user touch
        super.onTouchEvent(event);
        // Updated on every event, moves included, so the ring follows the finger.
        touchX = event.getX();
        touchY = event.getY();
        // getAction is compared without masking, so only the plain DOWN and UP values match here;
        // secondary-pointer actions pass through both checks.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            drawing = false;
            // Called on every lift, even when this gesture added no point.
            DrawOnSandActivity.commitSandArt();
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The new point takes the starType from the last draw; the cast truncates, so a touch
            // at x 100.7 stores 80, and drawStars undoes the 20 px offset when placing the
            // sticker.
            if (DrawOnSandActivity.sandChanged)
                stars.add(new StarPoint((int) event.getX() - 20, (int) event.getY() - 20, starType));
            else if (stars.size() > 0) {
                try {
                    // Empties the list, as drawStars does when sandChanged is false, so no points
                    // survive into the next draw.
                    stars.removeAll(stars);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Touching the sand hides the sticker view's border and control icons and redraws it, when
        // that view exists.
        if (DrawOnSandActivity.stickerView != null) {
            DrawOnSandActivity.stickerView.setShowBorder(false);
            DrawOnSandActivity.stickerView.setShowIcons(false);
            DrawOnSandActivity.stickerView.invalidate();
        }
        // Redraw on every event so the ring tracks the finger and new or cleared points appear.
        invalidate();
        // Returning true consumes the event, which keeps the later MOVE and UP events of this
        // gesture coming to this view after DOWN.
        return true;
    }

    /**
     * Static nested, so points hold no reference to a view; coordinates are whole pixels, stored
     * 20 px up and left of the touch.
     */
    public static class StarPoint {
        int x, y, type;

        public StarPoint(int _x, int _y, int _type) {
            setPosition(_x, _y);
            type = _type;
        }

        /**
         * Called only from the constructor in this file.
         */
        public void setPosition(int _x, int _y) {
            x = _x;
            y = _y;
        }
    }
}
