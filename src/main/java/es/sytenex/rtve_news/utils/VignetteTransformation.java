/*
 * Picasso transformation that fades a bitmap along a linear gradient. The source is drawn through
 * a BitmapShader, and the gradient's alpha is cut out of it with DST_OUT, so the image becomes
 * transparent where the gradient is opaque and stays intact where it is clear.
 */
package es.sytenex.rtve_news.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class VignetteTransformation implements Transformation {
    public int x0;
    public int y0;
    public int x1;
    public int y1;
    public int fromColor;
    public int toColor;
    public VignetteTransformation(int x0,int y0,int x1,int y1,int fromColor,int toColor){
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
        this.fromColor = fromColor;
        this.toColor = toColor;
    }
    @Override
    public Bitmap transform(Bitmap source) {
        // The output keeps the source's width, height and config.
        Bitmap outputBitmap = Bitmap.createBitmap
                (source.getWidth(),source.getHeight(),source.getConfig());
        ComposeShader composeShader = _getVignetteShader(source);
        Canvas canvas = new Canvas(outputBitmap);
        Paint paint = new Paint();
        paint.setShader(composeShader);
        paint.setAntiAlias(true);
        canvas.drawPaint(paint);
        // Picasso requires a transformation that returns a new bitmap to recycle the source
        // itself.
        source.recycle();
        return outputBitmap;
    }

    @Override
    public String key() {
        // Picasso builds its cache key from this string, so it names the coordinates and colours.
        return "sytenex.es(" + x0 + "," + y0 + "," + x1 + "," + y1 + "," + fromColor + "," + toColor + ")";
    }

    private ComposeShader _getVignetteShader(Bitmap source){
        Shader mask = new BitmapShader(source,
                Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);
        Shader paint = _getLinearGradient(source);
        // ComposeShader treats mask as destination and the gradient as source; DST_OUT keeps the
        // image scaled by one minus the gradient's alpha.
        return new ComposeShader(mask,paint, PorterDuff.Mode.DST_OUT);
    }

    private LinearGradient _getLinearGradient(Bitmap source){
        // x1 and y1 divide the bitmap size rather than being coordinates, while x0 and y0 are used
        // as pixels. Width 600 with x1 = 2 ends the gradient at x 300. A zero divisor pins that
        // end to 0 instead of dividing.
        int pointx = (x1 == 0 ? 0 : source.getWidth()/x1);
        int pointy = (y1 == 0 ? 0 : source.getHeight()/y1);
        return new LinearGradient(
                x0,y0,pointx,pointy,fromColor,toColor, Shader.TileMode.CLAMP);
    }
}
