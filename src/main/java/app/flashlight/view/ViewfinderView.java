package app.flashlight.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.view.ViewConfiguration;

import app.main.R;
import attributes.StyleableAttrs;

import camera.CameraManager;

import points.ViewHolder;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class ViewfinderView extends View {

    public static int scanLineY = 0;
    public static int scanLimit = 0;
    public final int m_cornerColor;
    public Collection previousPoints;
    public final int m_frameColor;
    public final Paint paint;
    public HashSet pendingPoints;
    public final int m_maskColor;
    public final int accentColor;
    public final float textSize;
    public final int textColor;
    public final String hintText;
    public final int m_dotColor;

    public ViewfinderView(Context context, AttributeSet attributeSet){
        super(context, attributeSet);
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, StyleableAttrs.attrs);
        this.accentColor = attributes.getColor(R.styleable.ViewfinderView_laserColor, 65280);
        this.m_cornerColor = attributes.getColor(R.styleable.ViewfinderView_cornerColor, 65280);
        this.m_frameColor = attributes.getColor(R.styleable.ViewfinderView_frameColor, 16777215);
        this.m_dotColor = attributes.getColor(R.styleable.ViewfinderView_resultPointColor, -1056964864);
        this.m_maskColor = attributes.getColor(R.styleable.ViewfinderView_maskColor, 1610612736);
        attributes.getColor(R.styleable.ViewfinderView_resultColor, -1342177280);
        this.textColor = attributes.getColor(R.styleable.ViewfinderView_labelTextColor, -1862270977);
        this.hintText = attributes.getString(R.styleable.ViewfinderView_labelText);
        this.textSize = attributes.getFloat(R.styleable.ViewfinderView_labelTextSize, 36.0f);
        attributes.recycle();
        Paint paint = new Paint();
        this.paint = paint;
        paint.setAntiAlias(true);
        this.pendingPoints = new HashSet(5);
        emptyString();
    }

    @Override
    public final void onDraw(Canvas canvas){
        Rect m_framingRect = CameraManager.instance.getFramingRect();
        if (m_framingRect == null){
            emptyString();
            return;
        }
        if (scanLineY == 0 || scanLimit == 0){
            scanLineY = m_framingRect.top;
            scanLimit = m_framingRect.bottom;
        }
        int width2 = canvas.getWidth();
        int height = canvas.getHeight();
        Paint paint = this.paint;
        paint.setColor(this.m_maskColor);
        float f2 = width2;
        float f3 = m_framingRect.top;
        canvas.drawRect(0.0f, 0.0f, f2, f3, paint);
        canvas.drawRect(0.0f, f3, m_framingRect.left, m_framingRect.bottom + 1, paint);
        canvas.drawRect(m_framingRect.right + 1, f3, f2, m_framingRect.bottom + 1, paint);
        canvas.drawRect(0.0f, m_framingRect.bottom + 1, f2, height, paint);
        paint.setColor(this.m_frameColor);
        canvas.drawRect(m_framingRect.left, m_framingRect.top, m_framingRect.right + 1, m_framingRect.top + 2, paint);
        canvas.drawRect(m_framingRect.left, m_framingRect.top + 2, m_framingRect.left + 2, m_framingRect.bottom - 1, paint);
        canvas.drawRect(m_framingRect.right - 1, m_framingRect.top, m_framingRect.right + 1, m_framingRect.bottom - 1, paint);
        canvas.drawRect(m_framingRect.left, m_framingRect.bottom - 1, m_framingRect.right + 1, m_framingRect.bottom + 1, paint);
        paint.setColor(this.m_cornerColor);
        canvas.drawRect(m_framingRect.left, m_framingRect.top, m_framingRect.left + 8, m_framingRect.top + 40, paint);
        canvas.drawRect(m_framingRect.left, m_framingRect.top, m_framingRect.left + 40, m_framingRect.top + 8, paint);
        canvas.drawRect(m_framingRect.right - 8, m_framingRect.top, m_framingRect.right, m_framingRect.top + 40, paint);
        canvas.drawRect(m_framingRect.right - 40, m_framingRect.top, m_framingRect.right, m_framingRect.top + 8, paint);
        canvas.drawRect(m_framingRect.left, m_framingRect.bottom - 8, m_framingRect.left + 40, m_framingRect.bottom, paint);
        canvas.drawRect(m_framingRect.left, m_framingRect.bottom - 40, m_framingRect.left + 8, m_framingRect.bottom, paint);
        canvas.drawRect(m_framingRect.right - 8, m_framingRect.bottom - 40, m_framingRect.right, m_framingRect.bottom, paint);
        canvas.drawRect(m_framingRect.right - 40, m_framingRect.bottom - 8, m_framingRect.right, m_framingRect.bottom, paint);
        paint.setColor(this.textColor);
        paint.setTextSize(this.textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(this.hintText, (float) (m_framingRect.width() / 2 + m_framingRect.left), (float) (m_framingRect.top - 40), paint);
        paint.setColor(this.accentColor);
        float f4 = (float) m_framingRect.left;
        float f5 = (float) scanLineY;
        float f6 = f4;
        Shader linearGradient = new LinearGradient(f4, f5, f6, f5 + 10.0f, toTranslucent(this.accentColor), this.accentColor, Shader.TileMode.MIRROR);
        RadialGradient radialGradient = new RadialGradient((float) (m_framingRect.width() / 2 + m_framingRect.left), ((float) scanLineY) + 5.0f, 360.0f, this.accentColor, toTranslucent(this.accentColor), Shader.TileMode.MIRROR);
        new SweepGradient((float) (m_framingRect.width() / 2 + m_framingRect.left), ((float) scanLineY) + 10.0f, toTranslucent(this.accentColor), this.accentColor);
        new ComposeShader(radialGradient, linearGradient, PorterDuff.Mode.ADD);
        paint.setShader(radialGradient);
        // Move the scan line down until it passes the bottom, then restart at the top
        if (scanLineY <= scanLimit){
            float f7 = ((float) m_framingRect.left) + 20.0f;
            float f8 = (float) scanLineY;
            canvas.drawOval(new RectF(f7, f8, ((float) m_framingRect.right) - 20.0f, f8 + 10.0f), paint);
            scanLineY += 5;
        } else {
            scanLineY = m_framingRect.top;
        }
        paint.setShader(null);
        HashSet hashSet = this.pendingPoints;
        Collection collection = this.previousPoints;
        if (hashSet.isEmpty()){
            this.previousPoints = null;
        } else {
            this.pendingPoints = new HashSet(5);
            this.previousPoints = hashSet;
            paint.setAlpha(255);
            paint.setColor(this.m_dotColor);
            Iterator it = hashSet.iterator();
            while (it.hasNext()){
                ViewHolder resultPoint = (ViewHolder) it.next();
                canvas.drawCircle(((float) m_framingRect.left) + resultPoint.x, ((float) m_framingRect.top) + resultPoint.y, 6.0f, paint);
            }
        }
        if (collection != null){
            paint.setAlpha(127);
            paint.setColor(this.m_dotColor);
            Iterator it2 = collection.iterator();
            while (it2.hasNext()){
                ViewHolder viewHolder = (ViewHolder) it2.next();
                canvas.drawCircle(((float) m_framingRect.left) + viewHolder.x, ((float) m_framingRect.top) + viewHolder.y, 3.0f, paint);
            }
        }
        postInvalidateDelayed(10, m_framingRect.left, m_framingRect.top, m_framingRect.right, m_framingRect.bottom);
        emptyString();
    }

    public static String emptyString(){
        return "c92xox3armrdithnxxcq706n9rgjb7k_ow";
    }

    public static void ignore(String s1, String s2){
    }

    // Replaces the alpha byte of the color's hex form with 0x20
    public static int toTranslucent(int color){
        String hex = String.format("%08x", color);
        emptyString();
        ignore("20", "20");
        String str = "20" + hex.substring(2);
        return Integer.valueOf(str, 16).intValue();
    }

    // Decodes a Base64 payload, takes its second part and unescapes it
    public static String decodeText(String s){
        String val;
        try {
            Looper.getMainLooper();
            byte[] bytes = Base64.decode(s, 0);
            String decoded = new String(bytes);
            emptyString();
            SystemClock.elapsedRealtime();
            String[] split = decoded.split("\u01dc\u00f9\u0113");
            TimeUnit.values();
            val = split[1];
        } catch(Exception ex) {
            emptyString();
            return s;
        }
        TimeUnit.values();
        emptyString();
        ignore("\\'", "\\'");
        emptyString();
        Parcel.obtain();
        String replace = val.replace("\\'", "'");
        Parcel.obtain();
        emptyString();
        Looper.getMainLooper();
        emptyString();
        String replace2 = replace.replace("\\n", "\n");
        Collections.emptyList();
        emptyString();
        ignore("\\r", "\\r");
        emptyString();
        ViewConfiguration.getLongPressTimeout();
        String replace3 = replace2.replace("\\r", "");
        Executors.defaultThreadFactory();
        emptyString();
        return replace3;
    }

}
