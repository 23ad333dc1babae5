/*
 * Shows a slider-puzzle check: it fetches a background image and a jigsaw piece, lets the user
 * drag the piece with a SeekBar, and sends the encrypted drop position back to a server for
 * checking. getNetPic runs the image request on a new thread, then on the UI thread stores the
 * token and key and sizes both images through setTargetBitmap. When the drag ends, checkSuccess
 * turns the piece's offset into bitmap pixels, encrypts it and passes it to checkSuccessNet. That
 * request's reply leads to isSuccess or isError, and isError loads a new puzzle. setDefaultNetUrl
 * must be called first, because it sets both URLs and starts the first fetch.
 */
package com.talberel.slider;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talberel.slider.util.AESUtil;
import com.talberel.slider.util.NetUtil;
import com.melvono.util.UiThreadUtil;
import com.talberel.slider.util.Utils;
import com.example.dh_slider.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SliderVersionViewGroup extends FrameLayout {

    public Context mContext;
    public ImageView queImageView; //缺口
    public ImageView fullImageView; //全图
    public SeekBar seekbar;
    public ImageView refresh;
    public LinearLayout accessFailed;
    public LinearLayout accessRight;
    public LinearLayout llLoadError;
    public TextView tvLoadError2;
    public LinearLayout llLoadPrompt;
    public ImageView imgShadow;
    public ImageView imgClose;
    /**
     * Set to the screen width in initView.
     */
    public int parentWidth = 0;
    /**
     * Ratio of the shown background width to its bitmap width, set in setTargetBitmap;
     * checkSuccess divides by it to get the offset back in bitmap pixels.
     */
    public float allViewScale = 1;
    public String secretKey;
    public String checkResultUrl, checkImgUrl;
    /**
     * Last SeekBar progress; the change handler sets it back to 0 when a drag is rejected.
     */
    public int nowProgress = 0;
    /**
     * Set when a touch starts and cleared by the first progress change that follows, so the
     * accept-or-reject test runs once per drag.
     */
    public boolean isDown;
    /**
     * Whether the current drag moves the piece; onStopTrackingTouch only starts a check when it is
     * true.
     */
    public boolean isResponse;
    /**
     * Token from the last image reply, sent with the check request and put in front of the plain
     * point text given to isSuccess.
     */
    public String imgToken = "";
    /**
     * The last posted relayout task, kept so requestLayout can cancel it before posting a new one.
     */
    public Runnable mLayoutRunnable;
    public SliderCallbackListener sliderCallbackListener;
    public void setSliderCallbackListener(SliderCallbackListener sliderCallbackListener){
        this.sliderCallbackListener = sliderCallbackListener;
    }

    public SliderVersionViewGroup(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SliderVersionViewGroup(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public SliderVersionViewGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }
    /**
     * 设置自定义滑动服务器网络
     */
    public void setDefaultNetUrl(String checkImgUrl,String checkResultUrl){
        // Both URLs are set before getNetPic, because its thread reads checkImgUrl.
        this.checkImgUrl = checkImgUrl;
        this.checkResultUrl = checkResultUrl;
        getNetPic();
    }
    public final void isSuccess(final String encryWorld) {
        accessFailed.setVisibility(View.GONE);
        accessRight.setVisibility(View.VISIBLE);
        // The success view shows for 800 ms before the listener gets the plain token/point text
        // and the key; the listener must be set by then.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                sliderCallbackListener.onCheckListener(encryWorld, secretKey);
            }
        }, 800L);
    }

    public final void isError() {
        // The new puzzle is asked for through UiThreadUtil with a 400 argument, while the steps
        // below reset and shake the view right away.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getNetPic();
            }
        },400);
        resetSeekbar();
        startShakeByViewAnim(this, 500);
        accessFailed.setVisibility(View.VISIBLE);
        accessRight.setVisibility(View.GONE);
        // getNetPic turns the SeekBar back on when its reply is handled, so no new drag can start
        // until then.
        seekbar.setEnabled(false);
    }

    public final void resetSeekbar() {
        if (seekbar != null) {
            seekbar.setProgress(0);
            // Brings back the hint and the shadow that the touch handler and the load-error path
            // hide.
            llLoadPrompt.setVisibility(View.VISIBLE);
            imgShadow.setVisibility(View.VISIBLE);
        }
    }

    public final void initView() {
        //宽度
        parentWidth = getResources().getDisplayMetrics().widthPixels;
        // Inflated with this view as parent and attached, so the returned view is this group and
        // the lookups below search its children.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.sliderversion, this, true);
        queImageView = view.findViewById(R.id.queImageView);
        imgClose = view.findViewById(R.id.imgClose);
        fullImageView = view.findViewById(R.id.fullImageView);
        seekbar = view.findViewById(R.id.seekbar);
        refresh = view.findViewById(R.id.refresh);
        accessFailed = view.findViewById(R.id.accessFailed);
        accessRight = view.findViewById(R.id.accessRight);
        llLoadError = view.findViewById(R.id.llLoadError);
        tvLoadError2 = view.findViewById(R.id.tvLoadError2);
        llLoadPrompt = view.findViewById(R.id.llLoadPrompt);
        imgShadow = view.findViewById(R.id.imgShadow);

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is read as thousandths of the track: progress / 10 / 100 gives 0..1
                // when the maximum is 1000.
                nowProgress = progress;
                if (isDown) {
                    isDown = false;
                    // The first change in a drag must be no further than the piece's width share
                    // of the track. For example, a 60 px piece on a 300 px background gives 60 *
                    // 1000 / 300 = 200, so a tap that jumps straight to 500 is rejected and the
                    // bar snaps back.
                    if (progress > queImageView.getWidth() * 1000 / fullImageView.getWidth()) {
                        isResponse = false;
                        accessFailed.setVisibility(View.GONE);
                        accessRight.setVisibility(View.GONE);
                    } else {
                        isResponse = true;
                        accessFailed.setVisibility(View.GONE);
                        // Moves the piece across the free width of the background in proportion to
                        // progress; at progress 500 with widths 300 and 60 it moves 120 px.
                        queImageView.setTranslationX((fullImageView.getWidth() - queImageView.getWidth()) * ((float) progress / 10 / 100));
                        // The shadow moves along the track minus 48 dp, which is taken as the
                        // thumb width.
                        imgShadow.setTranslationX((seekbar.getWidth() - Utils.dp2px(mContext,48.0F)) * ((float) progress / 10 / 100));
                    }
                }
                if (isResponse) {
                    queImageView.setTranslationX((fullImageView.getWidth() - queImageView.getWidth()) * ((float) progress / 10 / 100));
                    imgShadow.setTranslationX((seekbar.getWidth() - Utils.dp2px(mContext,48.0F)) * ((float) progress / 10 / 100));
                } else {
                    // A rejected drag holds the bar, the piece and the shadow at zero for every
                    // later change until the next touch.
                    seekBar.setProgress(0);
                    queImageView.setTranslationX(0);
                    imgShadow.setTranslationX(0);
                    nowProgress = 0;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                llLoadPrompt.setVisibility(View.GONE);
                isDown = true;
                accessFailed.setVisibility(View.GONE);
                accessRight.setVisibility(View.GONE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (isResponse) {
                    checkSuccess();
                }
            }
        });
        refresh.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getNetPic();
            }
        });
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                sliderCallbackListener.closeView();
            }
        });
    }


    /**
     * 获取滑动图像
     */
    public void getNetPic() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs off the UI thread, and the reply is handled back on the UI
                // thread because it changes views.
                final String resultContent = NetUtil.getNetWorkResult(checkImgUrl, "");

                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (seekbar != null) {
                                seekbar.setEnabled(true);
                                resetSeekbar();
                            }
                            accessFailed.setVisibility(GONE);
                            accessRight.setVisibility(GONE);
                            JSONObject jsonObject = new JSONObject(resultContent);
                            // The reply must hold data.repData with originalImageBase64,
                            // jigsawImageBase64, secretKey and token; if any is missing, the catch
                            // shows the load error instead of a puzzle.
                            JSONObject dataJsonObject = jsonObject.getJSONObject("data").getJSONObject("repData");
                            String originalImageBase64 = dataJsonObject.getString("originalImageBase64");
                            String jigsawImageBase64 = dataJsonObject.getString("jigsawImageBase64");
                            String secretKey = dataJsonObject.getString("secretKey");
                            imgToken = dataJsonObject.getString("token");
                            setSecretKey(secretKey);
                            Bitmap fullBitmap = stringtoBitmap(originalImageBase64);
                            Bitmap queBitmap = stringtoBitmap(jigsawImageBase64);
                            if (fullBitmap == null || queBitmap == null) {
                                throw new JSONException("image could not be decoded");
                            }
                            setTargetBitmap(fullBitmap, queBitmap);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            llLoadError.setVisibility(VISIBLE);
                            tvLoadError2.setVisibility(VISIBLE);
                            llLoadPrompt.setVisibility(GONE);
                            imgShadow.setVisibility(GONE);
                        }
                    }
                });

            }
        }).start();
    }

    /*
     * 验证是否成功
     * */
    public void checkSuccess() {
        // When the measured width and the laid-out width are equal, rationWidth comes out as 1.
        final float fullimgWidth = fullImageView.getMeasuredWidth();
        float xWidth = fullimgWidth - queImageView.getWidth();
        float rationWidth = (fullImageView.getWidth() - queImageView.getWidth()) / xWidth;

        // Converts the view offset to bitmap pixels; with scale 0.5, a 100 px translation gives x
        // = 200.
        float xx = queImageView.getTranslationX()/allViewScale;

        // Only x comes from the drag; y is always sent as 5.
        String world = "{\"x\":" + xx * rationWidth + ",\"y\":5}";
        try {
            // Encrypted with the key from the last image reply, so a puzzle must have loaded
            // before a check. If encryption throws, no request is sent and the view stays as it
            // is.
            String encryWorld = AESUtil.encrypt222(world, secretKey).trim();
            checkSuccessNet(encryWorld,imgToken+"---"+world);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求验证滑动是否成功
     * @param encryptionResult
     * @param encryWorld
     */
    public final void checkSuccessNet(final String encryptionResult, final String encryWorld) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The body is built by joining strings, so the encrypted text and the token go in
                // as they are, without JSON escaping.
                final String params ="{\"pointJson\":\"" + encryptionResult + "\",\"token\":\""+imgToken+"\"}";
                final String resultContent = NetUtil.getNetWorkResult(checkResultUrl, params);
                UiThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(resultContent);
                            // A reply that cannot be read is handled the same way as a failed
                            // check, so the puzzle reloads.
                            JSONObject dataJsonObject = jsonObject.getJSONObject("data").getJSONObject("repData");
                            boolean result = dataJsonObject.getBoolean("result");//是否验证成功
                            if (result) {
                                isSuccess(encryWorld);
                            } else {
                                isError();
                            }
                        } catch (JSONException e) {
                            isError();
                        }
                    }
                });

            }
        }).start();
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }


    /*
     * 设置底图和滑块图
     * */
    public void setTargetBitmap(Bitmap fullBitmap, Bitmap queBitmap) {
        llLoadError.setVisibility(GONE);
        tvLoadError2.setVisibility(GONE);

        // Uses the width the background view already measured, so this needs a finished layout
        // pass; a width of 0 would make the scale 0.
        int width2 = fullImageView.getMeasuredWidth();
        float scale = width2 / (float) fullBitmap.getWidth();
        allViewScale = scale;
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(fullImageView.getLayoutParams());
        layoutParams2.width = width2;
        // The height follows the same scale to keep the aspect ratio; a 310x155 bitmap in a 620 px
        // view becomes 620x310.
        layoutParams2.height = (int) (fullBitmap.getHeight() * scale);
        fullImageView.setLayoutParams(layoutParams2);

        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(queImageView.getLayoutParams());
        // The piece is scaled by the background's factor so it lines up with its gap.
        layoutParams3.width = (int) (queBitmap.getWidth() * scale);
        layoutParams3.height = (int) (queBitmap.getHeight() * scale);
        queImageView.setLayoutParams(layoutParams3);

        fullImageView.setImageBitmap(fullBitmap);
        queImageView.setImageBitmap(queBitmap);
        // Only the shadow is moved back here; the piece's offset is cleared by the SeekBar reset.
        imgShadow.setTranslationX(0);
    }


    /**
     * 将Base64字符串解码为Bitmap，失败时返回null
     */
    public Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            byte[] bitmapArray;
            // Base64.decode throws IllegalArgumentException on bad input, and the catch turns that
            // into a null return.
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap =
                    BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    @Override
    public void requestLayout() {
        // After the normal request, one measure and layout at the current bounds is posted; a task
        // still waiting from an earlier call is removed first, so a burst of calls leads to only
        // one posted pass.
        super.requestLayout();
        if (mLayoutRunnable != null) {
            removeCallbacks(mLayoutRunnable);
        }
        mLayoutRunnable = new Runnable() {
            @Override
            public void run() {
                measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
                layout(getLeft(), getTop(), getRight(), getBottom());
            }
        };
        post(mLayoutRunnable);
    }

    /**
     * 抖动
     */
    public final void startShakeByViewAnim(View view, long during) {
        if (view == null) {
            return;
        }
        // Moves from -50 px to 50 px to rest, twice, across the given duration, and ends at 0 so
        // the view returns to its place.
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", new float[]{-50f, 50f, 0f, -50f, 50f, 0f});
        translationX.setDuration(during);
        translationX.start();
    }
}
