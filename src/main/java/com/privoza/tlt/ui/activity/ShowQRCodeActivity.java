/*
 * Displays a QR image that Glide loads from the "url" extra with a "title" caption, and closes the
 * progress dialogs and order screens that led here through their static fields. The share button
 * sends the url through ShareUtils.shareQRCode when "qr" is true; otherwise it shares a fixed
 * download image with invite text. Two bitmap builders also live here. createQRImage encodes text
 * with ZXing at error correction H, overlays an optional logo at a fifth of the width through
 * addLogo, adds a white background and writes a JPEG. createCode paints a resized logo straight
 * into the centre pixels of a 440×440 code.
 */
package com.privoza.tlt.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.ui.view.CustomProgressDialog;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ImageUtil;
import com.privoza.tlt.utils.ShareUtils;
import com.privoza.tlt.utils.StatusBarUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class ShowQRCodeActivity extends BaseActivity {
    private static final String TAG = "ShowQRCodeActivity";
    private ImageView img_qr_code;
    /**
     * These are opaque ARGB colour ints, with an alpha of FF.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    private static final int CODE_WIDTH = 440;// 二维码图片的宽高：440*440
    /**
     * createCode uses these as logo target sizes and also passes them as MAX_SIZE and MIN_SIZE
     * hints.
     */
    private static final int LOGO_WIDTH_MAX=88;
    private static final int LOGO_WIDTH_MIN=44;
    private Bitmap bitmap_logo;
    private TextView tv_qrcode_describe;
    private TextView tv_qrcode_share;
    /**
     * Stays -1 when the intent has no pay_type, and is passed unchanged to shareQRCode.
     */
    private int pay_type=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_show_qrcode);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.white));
        ImageView imageview_top=findViewById(R.id.icon_close);
        imageview_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and then the order screens behind it, but only those whose
                // static instance is still set.
                finish();
                //关闭之前的界面
                if(null!=OrderActivity.instance){
                    OrderActivity.instance.finish();
                }
                if(null!=TltServiceOrderActivity.instance){
                    TltServiceOrderActivity.instance.finish();
                }
            }
        });

        img_qr_code=findViewById(R.id.img_qr_code);
        tv_qrcode_share= (TextView) findViewById(R.id.tv_qrcode_share);
        Intent intent=getIntent();
        final String url=intent.getStringExtra("url");
        final boolean is_pay_qr=intent.getBooleanExtra("qr",false);
        pay_type=intent.getIntExtra("pay_type",pay_type);
        Log.i(TAG,"是否支付二维码:"+is_pay_qr);
        Log.i(TAG,"url:"+url);
        String title=intent.getStringExtra("title");
        // Both branches load the same image. They differ only in that the share button is made
        // visible for a non-payment code; a payment code keeps the layout's visibility.
        if(!is_pay_qr){
           tv_qrcode_share.setVisibility(View.VISIBLE);
            Glide.with(this).load(url).into(img_qr_code);
        }else {
            Glide.with(this).load(url).into(img_qr_code);
        }

        // Closes progress dialogs the launching screens left open, but only where both the
        // instance and its dialog are set.
        if(null!= OrderActivity.dialog_instance&&null!= OrderActivity.instance){
            CustomProgressDialog.closeDialog(OrderActivity.instance,OrderActivity.dialog_instance);
        }
        if(null!= TltServiceOrderActivity.dialog_instance&&null!= TltServiceOrderActivity.instance){
            CustomProgressDialog.closeDialog(TltServiceOrderActivity.instance,TltServiceOrderActivity.dialog_instance);
        }
        tv_qrcode_describe= (TextView) findViewById(R.id.tv_qrcode_describe);
        tv_qrcode_describe.setText(title);
        tv_qrcode_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(is_pay_qr){
                    ShareUtils.shareQRCode(ShowQRCodeActivity.this,url,"代付请求",pay_type);
                }else {
                    ShareUtils.shareWeb(ShowQRCodeActivity.this, "http://app.example:8080/resource/picture/downloadAppQrCode/download_app_qrcode.png", ShowQRCodeActivity.this.getString(R.string.QRcode_describe), Config.URL_TLT_BANNER, ShowQRCodeActivity.this.getString(R.string.invite_describe));
                }
            }
        });
    }

  /**
   * Returns true only when the JPEG has been written. It returns false for null or empty contents,
   * a null bitmap, or an encoding or file error.
   */
  public static boolean createQRImage(String contents, int widthPix, int heightPix, Bitmap logo, String outFilePath) {

      try {
          if (contents == null || "".equals(contents)) {
              return false;
          }
          //文件地址
          Log.i(TAG,"文件地址:"+outFilePath);

          // 配置参数
          Map map = new HashMap();
          //设置字符集编码
          map.put(EncodeHintType.CHARACTER_SET, "utf-8");

          //纠错级别,默认"L"
          map.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
          //创建比特矩阵(位矩阵)的QR码编码的字符串
          BitMatrix matrix = new QRCodeWriter().encode(contents,
                  BarcodeFormat.QR_CODE, widthPix, heightPix, map);
          // 使BitMatrix转换为ARGB数组
          int[] pixels = new int[widthPix * heightPix];

          // Fills the pixels row by row at index y*widthPix+x. For example, with a width of 440,
          // the point (3,2) lands at index 883.
          for (int y = 0; y < heightPix; y++) {
              for (int x = 0; x < widthPix; x++) {
                  if (matrix.get(x, y))
                      pixels[y * widthPix + x] = BLACK;
                  else
                      pixels[y * widthPix + x] = WHITE;
              }
          }

          // 生成二维码图片的格式:使用ARGB_8888
          Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
          bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
          //为二维码添加内嵌的图片;
          if (logo != null) {
              // addLogo returns null if the bitmap has zero size or drawing throws.
              bitmap = addLogo(bitmap, logo);
          }
          bitmap = ImageUtil.drawBg4Bitmap(Color.WHITE, bitmap);
          Log.i(TAG,"bitmap:"+bitmap);
          //保存二维码为本地图片
          if (bitmap == null) {
              return false;
          }
          FileOutputStream out = new FileOutputStream(outFilePath);
          try {
              // Writes at quality 100, and the finally block closes the stream even if compress
              // throws.
              return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
          } finally {
              out.close();
          }
      } catch (WriterException | IOException e) {
          e.printStackTrace();
      }
      return false;
  }
    /**
     *
     * @param src
     * 图片           资源
     * @param logo
     * 内嵌的Logo资源
     * @return 合成后的图片
     */
    private static Bitmap addLogo(Bitmap src, Bitmap logo) {

        // A null or zero-sized source gives null, while a null or zero-sized logo returns the
        // source unchanged.
        if (src == null) {
            return null;
        }
        if (logo == null) {
            return src;
        }
        // 获取图片和logo的宽高
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int logoWidth = logo.getWidth();
        int logoHeight = logo.getHeight();
        if (srcWidth == 0 || srcHeight == 0) {
            return null;
        }
        if (logoWidth == 0 || logoHeight == 0) {
            return src;
        }

        // 二维码采用ARGB_8888编码的，每个像素点四个字节
        Bitmap bmp = Bitmap.createBitmap(srcWidth, srcHeight,
                Bitmap.Config.ARGB_8888);
        // The scale makes the drawn logo one fifth of the source width. For a 440-wide code and a
        // 100-wide logo the scale is 0.88, so the logo is drawn 88 pixels wide. The logo is placed
        // centred in unscaled coordinates and scaled about the centre, so it stays centred.
        try {
            //缩率比例大小
           float scalue=(float)srcWidth/(float)5/(float)logoWidth;
            //创建一个Canvas，过画布可以修改bmp
            Canvas canvas = new Canvas(bmp);
            // The code is copied first so the logo is drawn on top of it. save and restore keep
            // the scale from reaching anything drawn later.
            canvas.drawBitmap(src, 0, 0, null);
            //暂时保存在栈顶
            canvas.save();
            // 缩放
            canvas.scale(scalue,scalue,srcWidth/2,srcHeight/2);

            //画图片，就是绘制新的图片
            canvas.drawBitmap(logo,( srcWidth-logoWidth) / 2,( srcHeight-logoHeight) / 2, null);
            //把之前保存的状态恢复
            canvas.restore();
        } catch (Exception e) {
            // Any drawing exception makes the method return null instead of a partial image.
            bmp = null;
            e.getStackTrace();
        }

        return bmp;
    }

    /**
     * 图片转换为二维码
     *
     * @param url
     * 二维码URL
     * @param logoSrc
     * logo图片资源
     * @return
     * @throws WriterException
     */
    public Bitmap createCode(String url, Bitmap logoSrc)
            throws WriterException {
        // 定义整张图像的logo图
        int sw = logoSrc.getWidth();
        // Each logo side aims at 88 if it is below 440 and 44 otherwise, and is then scaled to
        // twice that target. A 200-pixel side becomes 176, and a 600-pixel side becomes 88.
        int sh = logoSrc.getHeight();
        int n_sw = (sw < CODE_WIDTH ? LOGO_WIDTH_MAX : LOGO_WIDTH_MIN);
        int n_sh = (sh < CODE_WIDTH ? LOGO_WIDTH_MAX : LOGO_WIDTH_MIN);
        // 缩放
        Matrix matrix = new Matrix();
        matrix.setScale(2f * n_sw / sw, 2f * n_sh / sh);
        Bitmap imgLogo = Bitmap.createBitmap(logoSrc, 0, 0, sw, sh, matrix,
                false);
        int l_w = imgLogo.getWidth();
        int l_h = imgLogo.getHeight();
        // 设置二维码图片参数
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        // 设置编码字符集
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // 容错级别，H为最高
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hst.put(EncodeHintType.MAX_SIZE, LOGO_WIDTH_MAX);
        hst.put(EncodeHintType.MIN_SIZE, LOGO_WIDTH_MIN);
        // The margin is a quiet zone of 2 modules around the code.
        hst.put(EncodeHintType.MARGIN, 2);// 边框的宽度
        MultiFormatWriter mutiWriter = new MultiFormatWriter();
        // 参数顺序分别为：编码内容，编码类型，生成图片宽度，高度，设置参数
        BitMatrix m = mutiWriter.encode(url, BarcodeFormat.QR_CODE, CODE_WIDTH,
                CODE_WIDTH, hst);
        // 获取矩阵的宽高
        int w = m.getWidth();
        // ZXing may return a matrix larger than CODE_WIDTH if the code needs more modules, so the
        // loop uses the matrix's real size.
        int h = m.getHeight();
        int[] pixels = new int[w * h];
        int halfW = w / 2;
        int halfH = h / 2;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels strictly inside the centre window come from the logo, offset so the
                // window's corner maps to logo (0,0). With w of 440 and l_w of 176, x runs from
                // 133 to 307 and reads logo columns 1 to 175.
                if (x > halfW - l_w / 2 && x < halfW + l_w / 2
                        && y > halfH - l_h / 2 && y < halfH + l_h / 2) { // 该位置用于存放图标
                    pixels[y * w + x] = imgLogo.getPixel(x - halfW + l_w / 2,
                            y - halfH + l_h / 2);
                } else {
                    // Outside the window, set modules are black and the rest are white.
                    pixels[y * w + x] = m.get(x, y) ? BLACK : WHITE; // 设置其他位置的颜色
                }
            }
        }
        // The result is a fresh ARGB_8888 bitmap of the matrix's size, with the logo pixels
        // already merged in.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

}
