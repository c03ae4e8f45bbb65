/*
 * Plays one media source by decoding its video track with MediaCodec straight onto a Surface
 * backed by a SurfaceTexture, then blitting the latest frame into a caller-supplied GL texture
 * through a framebuffer. It can also decode the audio track into a streaming AudioTrack. The call
 * order is: the constructor, then SetDataSourceURL, which opens the extractors, reads the formats
 * and builds unstarted threads. Next, getVideoLastFrameData on the GL thread lazily creates the
 * renderer and codecs and marks the player prepared. Then play starts the threads, and each loops
 * one decode step followed by a sleep against a shared wall-clock anchor. Semaphores and the
 * object monitor keep thread replacement, stop and release from overlapping a decode step or a
 * frame copy.
 */
package com.Drabeto.F3D;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import com.Drabeto.Application.UIGlobal;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.Semaphore;

/**
 * Instance state is shared by the calling thread, the GL thread that fetches frames and the two
 * decode threads; status values are the int codes of the nested Status enum.
 */
public class AndroidMediaPlayer {

    /* ****************************** 构造函数相关 ****************************** */
    private String mUrl = null;                                      //外部环境设置的路径（包括 网络地址、Asset文件夹等）
    /**
     * Non-null only when the constructor was told the path is an asset and openFd succeeded; when
     * set, both extractors read the asset's byte range from this descriptor instead of treating
     * mUrl as a path or address.
     */
    private AssetFileDescriptor mAssetfd = null;                     //Asset 文件的描述符
    /**
     * When false, mOnDecodeAudio stays null and no audio thread, extractor, track or codec is ever
     * created, so every audio branch tests this flag before touching them.
     */
    private boolean mAudioEnabled = false;                           //是否有声音
    /* ************************************************************************** */

    private String TAG = "FancyGuo";                                //日志输出的标识符
    /**
     * SetDataSourceURL replaces both dimensions with these limits when either one exceeds its
     * limit: 3840x2160 becomes 1920x1080, and 2000x800 also becomes 1920x1080 because both are
     * replaced together.
     */
    private int DECODE_MAX_WIDTH = 1920;                            //硬解的 视频帧最大宽度
    private int DECODE_MAX_HEIGHT = 1080;                           //硬解的 视频帧最大高度
    /**
     * Stays 0 until SetDataSourceURL reads the video track; the renderer uses width and height as
     * its blit viewport.
     */
    private int mFrameWidth = 0;                                    //Video帧宽
    private int mFrameHeight = 0;                                   //Video帧高
    private BitmapRenderer mBitmapRenderer = null;                  //Bitmap渲染工具
    /**
     * One permit, held by getVideoLastFrameData across renderer creation and the frame copy, and
     * by releaseMediaPlayer while it frees the renderer, so the two never overlap.
     */
    private Semaphore mWaitBitmapRenderer=new Semaphore(1);         //可用来控制Bitmap渲染工具
    /**
     * One permit, held by the video thread for each decode-and-sleep iteration; resetAllThread and
     * releaseMediaPlayer take it so they act only between iterations.
     */
    private Semaphore mOnDecodeVideo = new Semaphore(1);            //可用来控制Video解码工具
    /**
     * Created only when audio is enabled, so every acquire and release of it is guarded by
     * mAudioEnabled; it plays the same role for the audio thread.
     */
    private Semaphore mOnDecodeAudio = null;            //可用来控制Audio解码工具

    private MediaCodec mVideoCodec = null;                           //Video解码器
    private MediaCodec mAudioCodec = null;                          //Audio解码器
    private MediaExtractor mVideoExtractor = null;                   //Video数据提取器
    private MediaExtractor mAudioExtractor = null;                   //Audio数据提取器
    private AudioTrack mAudioTrack = null;                          //音频输出
    private MediaFormat mVideoFormat = null;                         //Video轨道格式
    private MediaFormat mAudioFormat = null;                         //Audio轨道格式
    private int mVideoTrackIndex = -1;                              //Video轨道索引
    private int mAudioTrackIndex = -1;                              //Audio轨道索引

    /**
     * Taken from the renderer and passed to the video decoder's configure, so decoded frames go to
     * the SurfaceTexture queue rather than to output ByteBuffers.
     */
    private Surface mVideoCodecSurface = null;                      //绑定到某一张纹理
    /**
     * Milliseconds, from the last dequeued output buffer's presentationTimeUs divided by 1000;
     * sleepRender compares it with elapsed wall time.
     */
    private long mVideoPosition = 0;                                //当前视频播放位置
    private long mAudioPosition = 0;                                //当前音频播放位置
    private double mVideoFrameRate = 0;                             //帧率
    /**
     * Wall-clock milliseconds at which media position 0 would have played. The audio step sets it
     * when audio is enabled, otherwise the video step does, so with audio on, video paces itself
     * against the audio clock.
     */
    private long mStartTimeForSync = -1;                            //用来控制音视频同步的变量
    private Thread mVideoThread = null;                             //Video解码线程
    private Thread mAudioThread = null;                             //Audio解码线程
    private int mAudioChannels = -1;                                //音频通道数
    private int mAudioSampleRate = -1;                              //音频采样率
    private int mAudioInputBufferSize = -1;                         //音频缓冲区大小
    /**
     * Set once putBufferToCoder reports that the extractor has no samples left; cleared by stop, a
     * loop restart, codec creation and releaseMediaPlayer.
     */
    private boolean isVideoEOS = false;                             //Video是否已经到尾部
    private boolean isAudioEOS = false;                             //Audio是否已经到尾部
    private boolean isMuted = false;                                //是否静音
    private boolean isPlaying = false;                              //是否正在播放?
    private boolean isLooping = false;                              //是否循环播放?
    /**
     * Set by initBitmapRenderer after the renderer is built; both decode methods return at once
     * while it is false, so calling play before the first frame fetch only starts idle loops.
     */
    private boolean isPrepared = false;                             //是否已经准备播放
    /**
     * Starts at STATUS_ERROR and moves to STATUS_WAIT_PREP only at the end of the asset branch of
     * the constructor.
     */
    private int mCurStatus = Status.STATUS_ERROR.value;             //记录当前播放器的状态

    /* ****************************** 对外开放的函数接口 ****************************** */
    /**
     * 播放器构造函数
     * @param Path - 文件路径
     * @param isAsset - Path是否是Assets文件夹里的文件
     * @param isAudioEnabled - 是否开启音频
     */
    public AndroidMediaPlayer(String Path, boolean isAsset, boolean isAudioEnabled) {
        mUrl = Path;
        mAudioEnabled = isAudioEnabled;
        // The audio semaphore exists only with audio enabled, which is why later code guards each
        // use of it.
        if(mAudioEnabled){
            mOnDecodeAudio = new Semaphore(1);
        }
        // A non-asset source leaves the status at STATUS_ERROR until SetDataSourceURL sets
        // STATUS_PREP.
        if(!isAsset){
            return;
        }

        // A failed openFd is only logged: mAssetfd stays null, and SetDataSourceURL then hands the
        // asset name to setDataSource as an ordinary path.
        try {
            mAssetfd = UIGlobal.context.getAssets().openFd(mUrl);
        }catch (IOException r) {
            Log.e(TAG, "AssetManager open read only file fail.");
        }
        mCurStatus = Status.STATUS_WAIT_PREP.value;
    }
    /**
     * 设置播放路径
     */
    public boolean SetDataSourceURL(){
        if (mUrl == null) {
            return false;
        }
        // Status becomes PREP before any extraction, so each failing return below leaves it at
        // PREP.
        mCurStatus = Status.STATUS_PREP.value;
        /*    ----------   准备 mVideoExtractor 从而获取到 Video帧的宽度、高度   ----------     */
        mVideoExtractor = new MediaExtractor();
        try{
            // The start offset and length restrict the extractor to this asset's bytes inside the
            // packaged file that the descriptor refers to.
            if (mAssetfd != null) {
                mVideoExtractor.setDataSource(mAssetfd.getFileDescriptor(), mAssetfd.getStartOffset(), mAssetfd.getLength());
            } else{
                mVideoExtractor.setDataSource(mUrl);
            }
        } catch(Exception e) {
            Log.d(TAG, "setDataSourceURL: Exception = " + e);
            return false;
        }
        // Gives -1 when no track's MIME begins with "video/"; the block below is then skipped, the
        // dimensions stay 0 and setup continues with audio.
        mVideoTrackIndex = getMediaTrackIndex(mVideoExtractor, "video/");

        if (mVideoTrackIndex >= 0) {
            // Only selected tracks are returned by readSampleData, so this extractor yields video
            // samples alone.
            mVideoExtractor.selectTrack(mVideoTrackIndex);
            mVideoFormat = mVideoExtractor.getTrackFormat(mVideoTrackIndex);
            if (mVideoFormat.containsKey(MediaFormat.KEY_WIDTH)) {
                mFrameWidth = mVideoFormat.getInteger(MediaFormat.KEY_WIDTH);
            }
            if (mVideoFormat.containsKey(MediaFormat.KEY_HEIGHT)) {
                mFrameHeight = mVideoFormat.getInteger(MediaFormat.KEY_HEIGHT);
            }
            // A format lacking width or height fails the whole setup here, before any thread has
            // been built.
            if (mFrameWidth == 0) {
                return false;
            }
            if (mFrameHeight == 0) {
                return false;
            }
            if (mFrameWidth > DECODE_MAX_WIDTH || mFrameHeight > DECODE_MAX_HEIGHT) {
                mFrameWidth = DECODE_MAX_WIDTH;
                mFrameHeight = DECODE_MAX_HEIGHT;
            }
        }
        // Threads are created unstarted here; play starts them. Video threads are built even when
        // no video track was found.
        resetAllThread();
        if(!mAudioEnabled){
            return true;
        }
        // The index is looked up on the video extractor but used on the audio extractor; both open
        // the same source, so their track numbering matches.
        mAudioTrackIndex = getMediaTrackIndex(mVideoExtractor, "audio/");
        if (mAudioTrackIndex < 0){
            return true;
        }
        mAudioExtractor = new MediaExtractor();
        try {
            if (mAssetfd != null) {
                mAudioExtractor.setDataSource(mAssetfd.getFileDescriptor(), mAssetfd.getStartOffset(), mAssetfd.getLength());
            } else{
                mAudioExtractor.setDataSource(mUrl);
            }
        } catch(Exception e) {
            Log.d(TAG, "setDataSourceURL: Exception = " + e);
            // Failing to open audio still returns true, so video continues alone; mAudioFormat
            // stays null and CreateAudioCodec later returns false.
            return true;
        }
        mAudioFormat = mAudioExtractor.getTrackFormat(mAudioTrackIndex);
        if (mAudioFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) {
            mAudioChannels = mAudioFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        }
        if (mAudioFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE)) {
            mAudioSampleRate = mAudioFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        }
        // A zero channel count or sample rate discards the audio format, so the audio track is
        // never selected and no audio codec is created.
        if (mAudioChannels == 0 || mAudioSampleRate == 0) {
            mAudioFormat = null;
            mAudioChannels = 0;
            mAudioSampleRate = 0;
        }
        else{
            mAudioExtractor.selectTrack(mAudioTrackIndex);
        }
        return true;
    }
    /**
     * Moves at most one compressed sample from extractor into decoder. It waits up to 10000 µs (10
     * ms) for a free input buffer and returns false without reading if none is free. It returns
     * true only when the extractor is out of samples, after queueing an empty buffer flagged
     * END_OF_STREAM so the decoder can drain its remaining output.
     */
    private boolean putBufferToCoder(MediaExtractor extractor, MediaCodec decoder) {
        boolean isInputEos = false;
        // 取得解码器可用输入缓冲区的索引（index）
        int inputBufIndex = decoder.dequeueInputBuffer(10000);

        // 准备解码器需要的buffer
        if (inputBufIndex >= 0) {
            ByteBuffer inputBuffer = null;
            // getInputBuffer exists from API 21; older releases index into the input buffer array
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                inputBuffer = decoder.getInputBuffer(inputBufIndex);
            }
            else{
                try {
                    inputBuffer = decoder.getInputBuffers()[inputBufIndex];
                }catch (Exception e){
                    Log.d(TAG, "Get input buffers fail.");
                }
            }
            // Writes the sample at offset 0 of the codec buffer; a negative size means the
            // extractor has no more samples for the selected track.
            int sampleSize = extractor.readSampleData(inputBuffer, 0);
            inputBuffer.clear();
            if (sampleSize < 0) {
                decoder.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                isInputEos = true;
            }
            else {
                // The sample's timestamp in microseconds travels with it, so the matching output
                // BufferInfo carries it back to the decode methods as the playback position.
                long presentationTimeUs = extractor.getSampleTime();

                decoder.queueInputBuffer(inputBufIndex, 0, sampleSize, presentationTimeUs, 0);
                // Advancing only after a sample is queued means a call that found no free input
                // buffer re-reads the same sample next time.
                extractor.advance();
            }
        }

        return isInputEos;
    }
    public boolean isMuted() {
        return isMuted;
    }
    public void setMuted(boolean mute) {
        this.isMuted = mute;
    }
    public int getStatus() {
        return mCurStatus;
    }
    /**
     * 开始播放器
     */
    public void play() {
        // isPlaying gates both decode methods. Threads are started only while still NEW, because a
        // Java Thread cannot be restarted; after pause, setting this flag alone resumes the
        // running loops.
        isPlaying = true;
        if(mVideoThread != null && mVideoThread.getState() == Thread.State.NEW){
            mVideoThread.start();
        }
        if(mAudioThread != null && mAudioThread.getState() == Thread.State.NEW){
            mAudioThread.start();
        }
        mCurStatus = Status.STATUS_PLAYING.value;
    }
    /**
     * Swaps in fresh, unstarted decode threads. Taking the permit first waits out any iteration in
     * progress. The old thread, looping back to acquire, then receives the interrupt, gets an
     * InterruptedException and leaves its loop.
     */
    public void resetAllThread(){
        try {
            mOnDecodeVideo.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(mVideoThread != null){
            mVideoThread.interrupt();
            mVideoThread = null;
        }
        mVideoThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // One iteration: take the permit, run one decode step, sleep until wall time
                    // reaches the new position, then give the permit back. Any exception ends the
                    // thread, including the interrupt that sleepRender restores, which makes the
                    // next acquire throw.
                    while (true) {
                        mOnDecodeVideo.acquire();
                        DecodeVideo();
                        sleepRender(mVideoPosition);
                        mOnDecodeVideo.release();
                    }
                }catch (Exception e){
                    Log.d(TAG, "Release video thread: Exception = " + e);
                }

            }
        });
        // The permit is returned only after the replacement thread is assigned, so no one observes
        // the gap between the old and new thread.
        mOnDecodeVideo.release();

        if(!mAudioEnabled){
            return;
        }

        try {
            mOnDecodeAudio.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(mAudioThread != null){
            mAudioThread.interrupt();
            mAudioThread = null;
        }
        // This loop catches only InterruptedException; any other exception escapes run and ends
        // the thread.
        mAudioThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {

                        mOnDecodeAudio.acquire();
                        DecodeAudio();
                        sleepRender(mAudioPosition);
                        mOnDecodeAudio.release();
                    }
                }catch (InterruptedException e){
                    Log.d(TAG, "Release audio thread: Exception = " + e);
                }
            }
        });
        mOnDecodeAudio.release();
    }
    /**
     * 暂停播放器
     */
    public void pause() {
        // Only the flag changes: both threads keep looping, each decode step returns false
        // straight away, and sleepRender is called with the last position.
        isPlaying = false;
    }
    public void stop(){
        // Under the monitor that the decode steps also hold, both codecs are flushed and both
        // extractors are rewound to the sync sample nearest 0, so the next play starts from the
        // beginning. The threads themselves keep running.
        isPlaying = false;
        synchronized (this){
            if(mVideoCodec != null){
                mVideoCodec.flush();
            }
            if(mAudioCodec != null){
                mAudioCodec.flush();
            }
            if (mVideoExtractor != null) {
                mVideoExtractor.seekTo(0,MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            }
            if (mAudioExtractor != null) {
                mAudioExtractor.seekTo(0,MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            }
            isVideoEOS = false;
            isAudioEOS = false;
        }
        mCurStatus = Status.STATUS_STOP.value;
    }

    /**
     * 设置循环播放?
     */
    public void setLooping(boolean isLooping){
        this.isLooping = isLooping;
    }
    /**
     * 释放播放器
     */
    public void releaseMediaPlayer(){

        // Clearing isPrepared under the monitor makes any decode step that starts after this point
        // return early.
        synchronized (this){
            isPrepared = false;
        }
        try {
            // Holding every permit means no decode iteration and no frame copy is running while
            // the codecs, extractors, track, descriptor and renderer are freed below.
            mOnDecodeVideo.acquire();
            if(mAudioEnabled){
                mOnDecodeAudio.acquire();
            }
            mWaitBitmapRenderer.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The threads are interrupted while this method holds their permits, so each one ends at
        // its next acquire.
        if(mVideoThread != null){
            mVideoThread.interrupt();
            mVideoThread = null;
        }
        if(mVideoCodec != null){
            mVideoCodec.stop();
            mVideoCodec.release();
            mVideoCodec = null;
        }
        if(mVideoExtractor != null){
            mVideoExtractor.release();
            mVideoExtractor = null;
        }
        if(mAudioCodec != null){
            mAudioCodec.stop();
            mAudioCodec.release();
            mAudioCodec = null;
        }
        if(mAudioTrack != null){
            mAudioTrack.release();
            mAudioTrack = null;
        }
        if(mAudioExtractor != null){
            mAudioExtractor.release();
            mAudioExtractor = null;
        }
        if(mAssetfd != null){
            try {
                mAssetfd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mAssetfd = null;
        }
        if(mAudioThread != null){
            mAudioThread.interrupt();
            mAudioThread = null;
        }
        // The renderer's release issues GLES20 deletes, which take effect only with the renderer's
        // GL context current on the calling thread.
        releaseBitmapRenderer();
        mWaitBitmapRenderer.release();
        if(mAudioEnabled){
            mOnDecodeAudio.release();
        }
        mOnDecodeVideo.release();
        // Returns the fields to their state before SetDataSourceURL; mUrl and mAudioEnabled are
        // kept, and mAssetfd is now closed and null, so a new setup would open mUrl as a path.
        mFrameWidth = 0;
        mFrameHeight = 0;
        mVideoFormat = null;
        mAudioFormat = null;
        mVideoTrackIndex = -1;
        mAudioTrackIndex = -1;
        mAudioChannels = -1;
        mAudioSampleRate = -1;
        mAudioInputBufferSize = -1;
        isVideoEOS = false;
        isAudioEOS = false;
        isPlaying = false;
    }
    public BitmapRenderer getmBitmapRenderer() {
        return mBitmapRenderer;
    }
    public void setmBitmapRenderer(BitmapRenderer mBitmapRenderer) {
        this.mBitmapRenderer = mBitmapRenderer;
    }
    /**
     * Returns the lowest track index whose MIME type starts with the prefix, or -1 if none does.
     * For tracks [audio/mp4a-latm, video/avc] and the prefix "video/", the result is 1.
     */
    private int getMediaTrackIndex(MediaExtractor playerExtractor, String mimePrefix)
    {
        int trackIndex = -1;
        for (int i = 0; i < playerExtractor.getTrackCount(); i++) {
            MediaFormat playerFormat = playerExtractor.getTrackFormat(i);
            String mime = playerFormat.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith(mimePrefix)) {
                trackIndex = i;
                break;
            }
        }
        return trackIndex;
    }

    /***
     * 音频解码函数
     */
    public boolean DecodeAudio(){
        // One audio step: restart on end of stream when looping, feed one sample, dequeue at most
        // one output buffer and write its PCM to the AudioTrack. Returns false when not ready,
        // when stopped at the end, or after a failure.
        if(mAudioTrack == null || mAudioCodec == null || mAudioExtractor == null || !isPlaying || !isPrepared){
            return false;
        }
        // When looping, codec and track are flushed before the rewind so stale samples from the
        // end are not played after the restart.
        if(isAudioEOS){
            if(!isLooping){
                return false;
            }
            isAudioEOS = false;
            mAudioCodec.flush();
            mAudioTrack.flush();
            mAudioExtractor.seekTo(0,MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }
        // The anchor is now minus the previous position. With position 5000 ms, if this step
        // yields 5023 ms, sleepRender sleeps about 23 ms less the time the step took.
        mStartTimeForSync = System.currentTimeMillis() - mAudioPosition;
        if(mStartTimeForSync == -1){
            mStartTimeForSync = System.currentTimeMillis();
        }
        //创建缓冲区(byte数组)大小
        int sampleSize = mAudioCodec.getOutputBuffers()[0].capacity();
        if(sampleSize <= 0 ) {
            sampleSize = mAudioInputBufferSize;
        }
        byte[] audioData = new byte[sampleSize];
        // 即在数据提供的线程和数据处理的线程中，避免数据提供者还未私有数据结构中获取数据，而数据处理则认为数据已经处理完成
        // 加锁，使两个任务中仅有一个被执行!!!!!!!!
        synchronized (this){
            // Checked again inside the monitor because release may have nulled the codec after the
            // unlocked check above.
            if(mAudioCodec == null){
                return false;
            }
            try{
                if(!isAudioEOS){
                    isAudioEOS = putBufferToCoder(mAudioExtractor, mAudioCodec);

                }
                MediaCodec.BufferInfo outInfo = new MediaCodec.BufferInfo();
                int outputBufferIndex = mAudioCodec.dequeueOutputBuffer(outInfo,10000);

                // A fresh BufferInfo stays at 0 when dequeue returns an INFO code, so only real
                // output moves the position; a genuine 0 µs sample is skipped as well.
                if(outInfo.presentationTimeUs != 0){
                    mAudioPosition = outInfo.presentationTimeUs / 1000;
                }

                // These negative codes carry no buffer, so nothing may be read or released for
                // them.
                switch (outputBufferIndex) {
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        break;
                    //obtain decoded and revised output buffer
                    default:
                        //用户自定义处理raw数据
                        ByteBuffer outputBuffer = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            outputBuffer = mAudioCodec.getOutputBuffer(outputBufferIndex);
                        }
                        else{
                            outputBuffer = mAudioCodec.getOutputBuffers()[outputBufferIndex];
                        }

                        // Zero-size buffers, such as a bare end-of-stream marker, copy nothing but
                        // are still released below.
                        if(outInfo.size > 0) {
                            // Grows the array when a decoded buffer is larger than the first
                            // buffer's capacity; for example 4096 capacity and 8192 bytes out
                            // gives an 8192-byte array.
                            if (sampleSize < outInfo.size) {
                                audioData = new byte[outInfo.size];
                            }

                            // 在调用ByteBuffer的get(byte[],int,int)或put(byte[],int,int)方法的时候会移动Position，传输间接小于最大容量限制
                            // 所以这里一直将Posotion重置回0
                            outputBuffer.position(0);

                            // writes data from buffer to array
                            outputBuffer.get(audioData, 0, outInfo.size);

                            outputBuffer.clear();

                            // Muting drops the decoded PCM but still decodes and advances the
                            // position, so the clock keeps moving and video stays in step.
                            if (mAudioTrack != null && !isMuted) {
                                // 直接传递byte数组给audiotrack进行写
                                mAudioTrack.write(audioData, 0, outInfo.size);

                            }
                        }

                        // Passing false returns the buffer without rendering, since the audio
                        // codec was configured without a surface.
                        mAudioCodec.releaseOutputBuffer(outputBufferIndex, false);
                }

                if ((outInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.w(TAG, "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                }
            }
            catch (Exception e){
                Log.w(TAG, "Can not support initializing more media players!");
                mAudioCodec.release();
                mAudioExtractor.release();
                mAudioCodec = null;
                mAudioExtractor = null;
                return false;
            }
        }
        return true;
    }
    /**
     * 视频解码函数
     */
    public boolean DecodeVideo(){

        // One video step: restart on end of stream when looping, feed one sample, and release at
        // most one decoded buffer to the surface.
        if(mVideoCodec == null || mVideoExtractor == null || !isPlaying || !isPrepared){
            return false;
        }
        // At end of stream the status becomes PLAYEND; with looping on, it returns to PLAYING and
        // the decoder is flushed before the rewind.
        if(isVideoEOS){
            mCurStatus = Status.STATUS_PLAYEND.value;
            if(!isLooping){
                return false;
            }
            isVideoEOS = false;
            mCurStatus = Status.STATUS_PLAYING.value;
            mVideoCodec.flush();
            mVideoExtractor.seekTo(0,MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        }
        // Only without audio does video own the sync anchor; otherwise the audio step keeps it
        // current.
        if(!mAudioEnabled){
            mStartTimeForSync = System.currentTimeMillis() - mVideoPosition;
            if(mStartTimeForSync == -1){
                mStartTimeForSync = System.currentTimeMillis();
            }
        }
        synchronized (this){
            if(mVideoCodec == null){
                return false;
            }
            MediaCodec.BufferInfo videoInfo = new MediaCodec.BufferInfo();
            try{
                if(!isVideoEOS){
                    isVideoEOS = putBufferToCoder(mVideoExtractor, mVideoCodec);

                }
                // Waits at most 10 ms for decoded output, so the step returns even while the
                // decoder is still filling.
                int outputBufferIndex = mVideoCodec.dequeueOutputBuffer(videoInfo,10000);

                if(videoInfo.presentationTimeUs != 0){
                    mVideoPosition = videoInfo.presentationTimeUs / 1000;
                }

                switch (outputBufferIndex) {
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        break;
                    //obtain decoded and revised output buffer，使用surface后，下面的output buffer一直为null
                    default:
                        //生成一个新的解码后的帧数据

                        boolean doRender = (videoInfo.size != 0) && ((videoInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != MediaCodec.BUFFER_FLAG_CODEC_CONFIG);

                        //如果surface绑定，则直接渲染到surface上，且输出的outputbuffer为null
                        mVideoCodec.releaseOutputBuffer(outputBufferIndex, doRender);
                        //渲染后告知mBitmapRenderer
                        mBitmapRenderer.setmFrameAvailable(doRender);

                }
                if ((videoInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.w(TAG, "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                }
            }
            catch (Exception e){
                Log.w(TAG, "Can not support initializing more media players!");
                mVideoCodec.release();
                mVideoExtractor.release();
                mVideoCodec = null;
                mVideoExtractor = null;
                return false;
            }
        }
        return true;
    }
    public double getVideoFrameRate() {
        return mVideoFrameRate;
    }

    /**
     * Under the monitor, interrupts the threads and stops and frees the codecs and the AudioTrack,
     * but keeps the extractors, renderer and permits; initBitmapRenderer calls it when renderer
     * creation fails.
     */
    public void release() {
        synchronized (this){
            if (mVideoCodec != null) {
                if(mVideoThread != null){
                    mVideoThread.interrupt();
                    mVideoThread = null;
                }

                try{
                    mVideoCodec.stop();
                    mVideoCodec.release();
                }catch (Exception e){
                    e.printStackTrace();
                }
                mVideoCodec = null;
            }

            // The AudioTrack is freed only inside this block, that is, only when an audio codec
            // exists.
            if (mAudioCodec != null) {
                if(mAudioThread != null){
                    mAudioThread.interrupt();
                    mAudioThread = null;
                }
                try {

                    mAudioCodec.stop();
                    mAudioCodec.release();
                }catch (Exception e){
                    e.printStackTrace();
                }
                mAudioCodec = null;
                if (mAudioTrack != null) {
                    mAudioTrack.release();
                    mAudioTrack = null;
                }
            }
        }
    }

    /***
     * 创建 Audio 解码器
     * @return true - 解码器创建成功
     *         false - 解码器创建失败，或者是其他未知问题
     */
    private boolean CreateAudioCodec() {

        // A null format, whether no audio track, a failed open or zero channels or rate, means no
        // AudioTrack and no codec.
        if (mAudioFormat == null) {
            return false;
        }

        int nChannelConfig;
        // One channel maps to mono; any other count is played as stereo.
        if( mAudioChannels == 1 ) {
            nChannelConfig = AudioFormat.CHANNEL_OUT_MONO;
        } else {
            nChannelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        }

        // The platform minimum for 16-bit PCM at this rate and layout; a failure returns a
        // negative error code, which the check below ignores.
        int minBufferSize = AudioTrack.getMinBufferSize(mAudioSampleRate, nChannelConfig, AudioFormat.ENCODING_PCM_16BIT);
        if (mAudioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
            mAudioInputBufferSize = mAudioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
        }

        // A positive minimum overrides the KEY_MAX_INPUT_SIZE value: a minimum of 3528 bytes gives
        // 14112.
        if(minBufferSize > 0){
            mAudioInputBufferSize = minBufferSize *4;
        }

        // 缓冲区大小对齐到一帧（每通道 2 字节）
        mAudioInputBufferSize = mAudioInputBufferSize / (2 * mAudioChannels) * (2 * mAudioChannels);
        // API 21+ describes the stream with AudioAttributes and AudioFormat, and API 23+ uses the
        // builder; older releases use the stream-type constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            AudioFormat audioFormat = new AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(mAudioSampleRate)
                    .setChannelMask(nChannelConfig)
                    .build();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mAudioTrack = new AudioTrack.Builder()
                        .setAudioAttributes(audioAttributes)
                        .setAudioFormat(audioFormat)
                        .setBufferSizeInBytes(mAudioInputBufferSize)
                        .build();
            }else{
                mAudioTrack = new AudioTrack(audioAttributes, audioFormat,
                        mAudioInputBufferSize, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
            }
        }else{

            // This branch passes minBufferSize rather than the aligned size computed above.
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, mAudioSampleRate, nChannelConfig, AudioFormat.ENCODING_PCM_16BIT,
                    minBufferSize, AudioTrack.MODE_STREAM);
        }
        // The track starts playing before the codec exists, so the PCM written by DecodeAudio is
        // played as it arrives.
        mAudioTrack.play();

        try{
            if (mAudioFormat.containsKey(MediaFormat.KEY_MIME)) {
                String mime = mAudioFormat.getString(MediaFormat.KEY_MIME);
                mAudioCodec = MediaCodec.createDecoderByType(mime);
            }
            if (mAudioCodec != null) {
                // No surface is given, so decoded audio comes back in output ByteBuffers for
                // DecodeAudio to copy.
                mAudioCodec.configure(mAudioFormat, null, null, 0);
            }
        }catch (Exception e){
            Log.w(TAG, "Can not support initializing more media players!");
            if (mAudioCodec != null) {
                mAudioCodec.release();
            }
            mAudioCodec = null;
            return false;
        }

        // A format without a MIME key leaves the codec null here without throwing.
        if (mAudioCodec == null) {
            return false;
        }
        mAudioCodec.start();
        isAudioEOS = false;
        return true;
    }

    /***
     * 创建视频解码器
     * @return true - 解码器创建成功
     *         false - 解码器创建失败，或者是其他未知问题
     */
    private boolean CreateVideoCodec() {
        // Requires mVideoCodecSurface to be set already; CreateBitmapRenderer assigns it just
        // before calling this.
        if (mVideoFormat == null) {
            return false;
        }
        if(mVideoExtractor == null){
            return false;
        }
        try {
            if (mVideoFormat.containsKey(MediaFormat.KEY_MIME)) {
                String mime = mVideoFormat.getString(MediaFormat.KEY_MIME);
                mVideoCodec = MediaCodec.createDecoderByType(mime);
            }
            if (mVideoCodec != null) {
                // Configuring with the renderer's surface sends every rendered frame to its
                // SurfaceTexture.
                mVideoCodec.configure(mVideoFormat, mVideoCodecSurface, null, 0);
            }
        }catch (Exception e){
            Log.w(TAG, "Can not support initializing more media players!");
            if (mVideoCodec != null) {
                mVideoCodec.release();
            }
            // A failure also frees the video extractor, so DecodeVideo then returns false at its
            // first check.
            mVideoExtractor.release();
            mVideoCodec = null;
            mVideoExtractor = null;
            return false;
        }

        if (mVideoCodec == null) {
            return false;
        }
        mVideoCodec.start();
        isVideoEOS = false;
        return true;
    }

    /**
     * Sleeps only while the position is ahead of elapsed play time. With an anchor of 1000, a
     * current time of 1030 and a position of 50 ms, elapsed is 30 ms and the thread sleeps 20 ms;
     * late positions do not sleep.
     */
    private void sleepRender(long posTimeMs){

        long realPlayTime = System.currentTimeMillis() - mStartTimeForSync;
        if( posTimeMs > realPlayTime ) {
            long sleepTimeMs = posTimeMs - realPlayTime;

            try {
                Thread.sleep(sleepTimeMs);
            }catch (InterruptedException e){
                Log.d(TAG, "Sleep Render Thread exception = : "+e);
                // Restoring the interrupt makes the decode loop's next acquire throw, which ends
                // that thread.
                Thread.currentThread().interrupt();
            }
        }
    }
    /***
     * @return true - 已创建 BitmapRenderer
     */
    private boolean CreateBitmapRenderer() {
        // Runs on the GL thread, since the renderer's constructor issues GLES20 calls. Only
        // renderer validity decides the result: true is returned even when a codec fails to be
        // created.
        releaseBitmapRenderer();
        mBitmapRenderer = new BitmapRenderer();
        if( !mBitmapRenderer.isValid() ) {
            mBitmapRenderer = null;
            return false;
        }
        // The size becomes the blit viewport, so a clamped 1920x1080 frame fills a 1920x1080 area
        // of the target.
        mBitmapRenderer.setSize(mFrameWidth, mFrameHeight);

        mVideoCodecSurface = mBitmapRenderer.getSurface();
        //解码器绑定到mBitmapRenderer的surface，解码后将直接画到mBitmapRenderer的surface的texture上
        CreateVideoCodec();
        if(!mAudioEnabled){
            return true;
        }
        CreateAudioCodec();
        return true;
    }
    /***
     * 释放BitmapRenderer相关资源
     */
    void releaseBitmapRenderer() {
        // Safe to call repeatedly; a null renderer means nothing to free.
        if( mBitmapRenderer == null ) {
            return;
        }
        mBitmapRenderer.release();
        mBitmapRenderer = null;
    }
    /***
     * 创建 Bitmap 渲染器
     */
    public void initBitmapRenderer() {
        if( mBitmapRenderer != null) {
            // 不能初始化两次
            return;
        }

        // On failure the codecs are freed and isPrepared stays false, so both decode steps keep
        // returning early.
        if( !CreateBitmapRenderer() ) {
            Log.w(TAG, "initBitmapRenderer failed to alloc mBitmapRenderer ");
            release();
        }else{
            isPrepared = true;
        }
    }

    /**
     * Call on the GL thread each frame. The first call builds the renderer and codecs. desFBO is
     * attached as a GL_TEXTURE_2D colour attachment, so it must name a texture. Returns true only
     * when a new frame was copied.
     */
    public boolean getVideoLastFrameData(int desFBO){
        try {
            mWaitBitmapRenderer.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        boolean res = false;
        try {
            initBitmapRenderer();
            // The renderer is null when creation failed; the result then stays false.
            if( mBitmapRenderer != null ) {
                res = mBitmapRenderer.updateFrameData(desFBO);
            }
        } finally {
            mWaitBitmapRenderer.release();
        }
        return res;
    }

    public int getFrameWidth() {
        return mFrameWidth;
    }

    public int getFrameHeight() {
        return mFrameHeight;
    }

    /**
     * GL side of the player: owns the external texture the decoder draws into, an FBO, a blit
     * program and a vertex buffer, and copies the latest frame into a caller's texture.
     */
    class BitmapRenderer implements SurfaceTexture.OnFrameAvailableListener {
        private SurfaceTexture mSurfaceTexture = null;
        private int mTextureWidth = -1;
        private int mTextureHeight = -1;
        private Surface mSurface = null;
        private boolean mFrameAvailable = false;
        /**
         * A GL texture name, so values of 0 or less mean creation failed.
         */
        private int mTextureID = -1;    // 接收来自MediaCodec的帧数据
        private int mFBO = -1;
        private int mBlitVertexShaderID = -1;
        private int mBlitFragmentShaderID = -1;
        /**
         * Filled by getTransformMatrix on each copy; its scale and offset set the UV range of the
         * quad.
         */
        private float[] mTransformMatrix = new float[16];
        /**
         * Marks the vertex array as differing from the GPU buffer; UpdateVertexData uploads only
         * while it is true.
         */
        private boolean mTriangleVerticesDirty = true;
        /**
         * Texture target for textures fed by a SurfaceTexture; used when binding mTextureID for
         * the samplerExternalOES in the fragment shader.
         */
        private int GL_TEXTURE_EXTERNAL_OES = 0x8D65;

        // 每个顶点: x, y, u, v
        private float[] mTriangleVerticesData = {-1.0f, -1.0f, 0.f, 0.f, 1.0f, -1.0f, 1.f, 0.f, -1.0f, 1.0f, 0.f, 1.f, 1.0f, 1.0f, 1.f, 1.f};
        /**
         * Direct, native-order buffer through which the vertex array is uploaded with
         * glBufferData.
         */
        private FloatBuffer mTriangleVertices;
        private int mTextureUniform;
        private int mPositionAttrib;
        private int mTexCoordsAttrib;
        private int mProgram;
        private int mBlitBuffer;
        /**
         * Passes position and UV straight through; the fragment shader samples the external video
         * texture at that UV.
         */
        private final String mBlitVextexShader = "attribute vec2 Position;\n"
                + "attribute vec2 TexCoords;\n"
                + "varying vec2 TexCoord;\n"
                + "void main() {\n"
                + "\tTexCoord = TexCoords;\n"
                + "\tgl_Position = vec4(Position, 0.0, 1.0);\n"
                + "}\n";
        private final String mBlitFragmentShaderRGBA = ""
                + "#extension GL_OES_EGL_image_external : require\n"
                + "uniform samplerExternalOES VideoTexture;\n"
                + "varying highp vec2 TexCoord;\n"
                + "void main()\n"
                + "{\n"
                + "\tgl_FragColor = texture2D(VideoTexture, TexCoord).rgba;\n"
                + "}\n";

        // 使用这个标识指示本函数是否已经执行glFramebufferTexture2D将目标纹理附着到mFBO上
        private boolean mBindFrameBufferTexture2D = false;


        // 运行在gl thread中
        public BitmapRenderer() {

            // Each failure step below calls release and returns. release nulls mSurfaceTexture, so
            // isValid reports every failed construction.
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            mTextureID = textures[0];
            if (mTextureID <= 0) {
                Log.e(TAG, "mTextureID <= 0");
                release();
                return;
            }
            mSurfaceTexture = new SurfaceTexture(mTextureID);
            mSurfaceTexture.setOnFrameAvailableListener(this);    // mSurfaceTexture 中的bufferq队列有数据是会通过函数 onFrameAvailable回调
            mSurface = new Surface(mSurfaceTexture);    // 解码器将帧输出到 mSurface

            // 创建一个FBO帧缓冲区对象
            int fbo[] = new int[1];
            // A framebuffer name, later used to attach the caller's texture as its colour target.
            GLES20.glGenFramebuffers(1, fbo, 0);
            mFBO = fbo[0];
            if (mFBO <= 0) {
                Log.e(TAG, "mFBO <= 0");
                release();
                return;
            }
            // 将vertex shader创建并运送到gpu中
            mBlitVertexShaderID = createShader(GLES20.GL_VERTEX_SHADER, mBlitVextexShader);
            if (mBlitVertexShaderID == 0) {
                Log.e(TAG, "mBlitVertexShaderID == 0");
                release();
                return;
            }
            // 将fragment shader创建并运送到gpu中
            mBlitFragmentShaderID = createShader(GLES20.GL_FRAGMENT_SHADER, mBlitFragmentShaderRGBA);
            if (mBlitFragmentShaderID == 0) {
                Log.e(TAG, "mBlitFragmentShaderID == 0");
                release();
                return;
            }

            // 将顶点着色器和片段着色器贴到同一个program上
            mProgram = GLES20.glCreateProgram();
            // A link failure deletes the program and zeroes it before release, so release skips
            // it.
            if (mProgram <= 0) {
                Log.e(TAG, "mProgram <= 0");
                release();
                return;
            }
            GLES20.glAttachShader(mProgram, mBlitVertexShaderID);
            GLES20.glAttachShader(mProgram, mBlitFragmentShaderID);
            // 链接program
            GLES20.glLinkProgram(mProgram);
            int[] linkStatus = new int[1];
            GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS,
                    linkStatus, 0);
            // 若链接过程出现错误，销毁这个program
            if (linkStatus[0] != GLES20.GL_TRUE) {
                Log.e(TAG, "Could not link program: ");
                Log.e(TAG, GLES20.glGetProgramInfoLog(mProgram));
                GLES20.glDeleteProgram(mProgram);
                mProgram = 0;
                release();
                return;
            }

            // 得到地shader中的成员的索引值，用于稍后调用glEnableVertexAttribArray

            // 得到name="Position"的attribute变量的索引值，这个索引值将交给函数glVertexAttribPointer使用
            mPositionAttrib = GLES20.glGetAttribLocation(mProgram, "Position");
            // 得到name="TexCoords"的attribute变量的索引值，这个索引值将交给函数glVertexAttribPointer使用
            mTexCoordsAttrib = GLES20.glGetAttribLocation(mProgram, "TexCoords");
            // 得到name="VideoTexture"的uniform变量的索引值
            mTextureUniform = GLES20.glGetUniformLocation(mProgram, "VideoTexture");

            // 创建一个vbo对象
            GLES20.glGenBuffers(1, fbo, 0);
            // The fbo array is reused to receive the vertex buffer name.
            mBlitBuffer = fbo[0];
            if (mBlitBuffer <= 0) {
                Log.e(TAG, "mBlitBuffer <= 0");
                release();
                return;
            }
            // 16 floats at 4 bytes each gives 64 bytes.
            mTriangleVertices = ByteBuffer.allocateDirect(mTriangleVerticesData.length * FLOAT_SIZE_BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
            mTriangleVerticesDirty = true;
        }

        /**
         * Uploads the vertices only when they changed, and restores the previous GL_ARRAY_BUFFER
         * binding afterwards so the caller's binding is untouched.
         */
        private void UpdateVertexData() {
            if (mTriangleVerticesDirty && mBlitBuffer > 0) {
                mTriangleVertices.position(0);
                mTriangleVertices.put(mTriangleVerticesData).position(0);

                int boundBuffers[] = new int[1];
                GLES20.glGetIntegerv(GLES20.GL_ARRAY_BUFFER_BINDING, boundBuffers, 0);
                int oldBoundBuffer = boundBuffers[0];

                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mBlitBuffer);
                GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, mTriangleVerticesData.length * FLOAT_SIZE_BYTES, mTriangleVertices, GLES20.GL_STATIC_DRAW);
                GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, oldBoundBuffer);
                mTriangleVerticesDirty = false;
            }
        }

        public boolean isValid() {
            // A null SurfaceTexture marks a failed or released renderer.
            if (mSurfaceTexture == null) {
                return false;
            }
            return true;
        }

        private static final int FLOAT_SIZE_BYTES = 4;
        /**
         * Each vertex is 4 floats (x, y, u, v), giving a 16-byte stride.
         */
        private static final int TRIANGLE_VERTICES_DATA_STRIDE_BYTES = 4 * FLOAT_SIZE_BYTES;
        /**
         * UV data starts at float 2 of each vertex, after x and y.
         */
        private static final int TRIANGLE_VERTICES_DATA_UV_OFFSET = 2;

        // 创建shader
        private int createShader(int shaderType, String source) {
            // 创建一个着色器的id
            int shaderID = GLES20.glCreateShader(shaderType);
            if (shaderID == 0) {
                return shaderID;
            }
            // 加载source到shaderID对应的shader中
            GLES20.glShaderSource(shaderID, source);
            // 编译shader
            GLES20.glCompileShader(shaderID);
            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shaderID, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                Log.e(TAG, "Could not compile shader " + shaderType + ":");
                Log.e(TAG, GLES20.glGetShaderInfoLog(shaderID));
                GLES20.glDeleteShader(shaderID);
                shaderID = 0;
            }
            return shaderID;
        }

        /**
         * Called on the SurfaceTexture callback thread; synchronized so it waits while
         * updateFrameData holds the monitor.
         */
        @Override
        public synchronized void onFrameAvailable(SurfaceTexture surfaceTexture) {
            mFrameAvailable = true;
        }

        public void setmFrameAvailable(boolean frame) {
            this.mFrameAvailable = frame;
        }

        public SurfaceTexture getSurfaceTexture() {
            return mSurfaceTexture;
        }

        public Surface getSurface() {
            return mSurface;
        }

        /**
         * Records the viewport size under the monitor shared with the copy.
         */
        public void setSize(int width, int height) {
            synchronized( this ) {
                if( width != mTextureWidth || height != mTextureHeight ) {
                    mTextureWidth = width;
                    mTextureHeight = height;
                }
            }
        }

        /**
         * Runs the copy while holding the monitor, so a frame callback arriving mid-copy waits
         * until it finishes.
         */
        public boolean updateFrameData(int desFBO) {
            boolean res = false;
            synchronized( this ) {
                res = copyFrameTexture(desFBO);
                if(!res){
                    return false;
                }
            }
            return true;
        }

        /**
         * Saves the GL state it changes, latches the newest decoded frame, draws a full-screen
         * quad sampling it into desFBO through mFBO, and restores the saved state. Returns false
         * without any GL work when no new frame is pending.
         */
        private boolean copyFrameTexture(int desFBO) {
            if (!mFrameAvailable || mSurfaceTexture== null) {
                return false;
            }
            // Cleared before the copy, so a frame that arrives during it sets the flag again for
            // the next call.
            mFrameAvailable = false;

            int[] scratchInt = new int[1];
            int[] oldViewport = new int[4];

            // 消除所有的错误信息
            GLES20.glGetError();

            int oldBlendEnabled = GLES20.GL_FALSE;
            boolean isOldBlendEnabled = GLES20.glIsEnabled(GLES20.GL_BLEND);
            if (isOldBlendEnabled) {
                oldBlendEnabled = GLES20.GL_TRUE;
            }
            int oldCullEnabled = GLES20.GL_FALSE;
            boolean isOldCullEnabled = GLES20.glIsEnabled(GLES20.GL_CULL_FACE);
            if (isOldCullEnabled) {
                oldCullEnabled = GLES20.GL_TRUE;
            }
            int oldScissorTestEnabled = GLES20.GL_FALSE;
            boolean isOldScissorTestEnabled = GLES20.glIsEnabled(GLES20.GL_SCISSOR_TEST);
            if (isOldScissorTestEnabled) {
                oldScissorTestEnabled = GLES20.GL_TRUE;
            }
            int oldStencilTestEnabled = GLES20.GL_FALSE;
            boolean isOldStencilTestEnabled = GLES20.glIsEnabled(GLES20.GL_STENCIL_TEST);
            if (isOldStencilTestEnabled) {
                oldStencilTestEnabled = GLES20.GL_TRUE;
            }
            int oldDepthTestEnabled = GLES20.GL_FALSE;
            boolean isOldDepthTestEnabled = GLES20.glIsEnabled(GLES20.GL_DEPTH_TEST);
            if (isOldDepthTestEnabled) {
                oldDepthTestEnabled = GLES20.GL_TRUE;
            }
            int oldDitherEnabled = GLES20.GL_FALSE;
            boolean isOldDitherEnabled = GLES20.glIsEnabled(GLES20.GL_DITHER);
            if (isOldDitherEnabled) {
                oldDitherEnabled = GLES20.GL_TRUE;
            }
            GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, scratchInt, 0);
            int oldFBO = scratchInt[0];
            GLES20.glGetIntegerv(GLES20.GL_ARRAY_BUFFER_BINDING, scratchInt, 0);
            int oldBlitBuffer = scratchInt[0];
            GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, oldViewport, 0);
            // Unit 0 is selected before reading the filters, so the saved values belong to the 2D
            // texture bound on unit 0.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glGetTexParameteriv(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, scratchInt, 0);
            int oldTexMinFilter = scratchInt[0];
            GLES20.glGetTexParameteriv(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, scratchInt, 0);
            int oldTexMagFilter = scratchInt[0];
            // glVerify throws a RuntimeException on any GL error, which leaves this method and
            // getVideoLastFrameData; the finally block there still returns the permit.
            glVerify("save state");

            // 将解码器输出的最新帧更新到 mTextureID 纹理上
            mSurfaceTexture.updateTexImage();
            mSurfaceTexture.getTransformMatrix(mTransformMatrix);

            // The matrix is column-major: [0] and [5] scale u and v, and [12] and [13] offset
            // them. The identity gives a range of 0 to 1 on both axes.
            float minU = mTransformMatrix[12];
            float maxU = mTransformMatrix[12] + mTransformMatrix[0];
            float minV = mTransformMatrix[13];
            float maxV = mTransformMatrix[13] + mTransformMatrix[5];
            // Vertex k keeps u at index 2+4k and v at 3+4k. The test checks u of vertices 0 and 1
            // and v of vertices 2 and 0, rewriting all eight UVs when any differs.
            if ((mTriangleVerticesData[TRIANGLE_VERTICES_DATA_UV_OFFSET] != minU) || (mTriangleVerticesData[TRIANGLE_VERTICES_DATA_UV_OFFSET + TRIANGLE_VERTICES_DATA_STRIDE_BYTES / 4] != maxU)
                    || (mTriangleVerticesData[TRIANGLE_VERTICES_DATA_UV_OFFSET + 1 + TRIANGLE_VERTICES_DATA_STRIDE_BYTES / 2] != minV)
                    || (mTriangleVerticesData[TRIANGLE_VERTICES_DATA_UV_OFFSET + 1] != maxV)) {
                mTriangleVerticesData[TRIANGLE_VERTICES_DATA_UV_OFFSET] = minU;
                mTriangleVerticesData[TRIANGLE_VERTICES_DATA_UV_OFFSET + TRIANGLE_VERTICES_DATA_STRIDE_BYTES / 2] = minU;
                mTriangleVerticesData[TRIANGLE_VERTICES_DATA_UV_OFFSET + TRIANGLE_VERTICES_DATA_STRIDE_BYTES / 4] = maxU;
                mTriangleVerticesData[TRIANGLE_VERTICES_DATA_UV_OFFSET + TRIANGLE_VERTICES_DATA_STRIDE_BYTES / 4 * 3] = maxU;
                // The vertices at y = 1 get minV and those at y = -1 get maxV, which flips the
                // image vertically compared with the initial data.
                mTriangleVerticesData[TRIANGLE_VERTICES_DATA_UV_OFFSET + 1 + TRIANGLE_VERTICES_DATA_STRIDE_BYTES / 2] = minV;
                mTriangleVerticesData[TRIANGLE_VERTICES_DATA_UV_OFFSET + 1 + TRIANGLE_VERTICES_DATA_STRIDE_BYTES / 4 * 3] = minV;
                mTriangleVerticesData[TRIANGLE_VERTICES_DATA_UV_OFFSET + 1] = maxV;
                mTriangleVerticesData[TRIANGLE_VERTICES_DATA_UV_OFFSET + 1 + TRIANGLE_VERTICES_DATA_STRIDE_BYTES / 4] = maxV;
                mTriangleVerticesDirty = true;
            }

            // 确保下面的渲染函数可以作用与整个帧缓冲区的
            GLES20.glDisable(GLES20.GL_BLEND);
            GLES20.glDisable(GLES20.GL_DITHER);
            GLES20.glDisable(GLES20.GL_CULL_FACE);
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
            GLES20.glDisable(GLES20.GL_STENCIL_TEST);
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);

            // 这里只是把视频帧拷贝到一张简单的纹理上，不需要深度测试

            GLES20.glColorMask(true, true, true, true);
            glVerify("reset state");

            // 设置渲染区域为纹理的尺寸
            GLES20.glViewport(0, 0, mTextureWidth, mTextureHeight);
            glVerify("set viewport");

            // 绑定 mFBO，渲染结果写入附着在其上的目标纹理
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFBO);
            glVerify("glBindFramebuffer");
            // Done once; the attachment stays on mFBO for every later copy.
            if( !mBindFrameBufferTexture2D ) {
                GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, desFBO, 0);
                mBindFrameBufferTexture2D = true;
            }
            // An incomplete framebuffer is only logged, and drawing goes ahead.
            int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
            if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
                Log.w(TAG, "Failed to complete framebuffer attachment (" + status + ")");
            }
            // 使用这个program来渲染
            GLES20.glUseProgram(mProgram);
            // Uploads the new UVs, if any, before the buffer is bound for drawing.
            UpdateVertexData();
            // 选择需要渲染顶点
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mBlitBuffer);
            GLES20.glEnableVertexAttribArray(mPositionAttrib);
            GLES20.glVertexAttribPointer(mPositionAttrib, 2, GLES20.GL_FLOAT, false, TRIANGLE_VERTICES_DATA_STRIDE_BYTES, 0);
            GLES20.glEnableVertexAttribArray(mTexCoordsAttrib);
            // The UV attribute starts 8 bytes into each 16-byte vertex, right after x and y.
            GLES20.glVertexAttribPointer(mTexCoordsAttrib, 2, GLES20.GL_FLOAT, false, TRIANGLE_VERTICES_DATA_STRIDE_BYTES, 2 * TRIANGLE_VERTICES_DATA_STRIDE_BYTES / 4);
            glVerify("setup movie texture read");

            // 沿用当前设置的清屏颜色
            FloatBuffer bgData = FloatBuffer.allocate(4);
            // The clear uses whatever clear colour is already set in the context.
            GLES20.glGetFloatv(GLES20.GL_COLOR_CLEAR_VALUE, bgData);
            float[] bg_data = bgData.array();
            GLES20.glClearColor(bg_data[0],bg_data[1],bg_data[2],bg_data[3]);
            // 清掉颜色缓冲(如果运行时没有设置清屏的颜色，下面的函数将用RGBA(0.0,0.0,0.0,0.0)来作为清屏幕时的颜色)
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // The sampler reads texture unit 0, where the external texture is bound next.
            GLES20.glUniform1i(mTextureUniform, 0);
            // 将 mTextureID 绑定到 GL_TEXTURE0
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GL_TEXTURE_EXTERNAL_OES, mTextureID);
            // 画两个三角形
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glFlush();
            // 渲染完毕
            glVerify("draw & read movie texture");

            // 恢复成没有修改前的模式
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, oldFBO);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, oldBlitBuffer);
            GLES20.glViewport(oldViewport[0], oldViewport[1], oldViewport[2], oldViewport[3]);
            if (oldBlendEnabled != 0) {
                GLES20.glEnable(GLES20.GL_BLEND);
            }
            if (oldCullEnabled != 0) {
                GLES20.glEnable(GLES20.GL_CULL_FACE);
            }
            if (oldScissorTestEnabled != 0) {
                GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            }
            if (oldStencilTestEnabled != 0) {
                GLES20.glEnable(GLES20.GL_STENCIL_TEST);
            }
            if (oldDepthTestEnabled != 0) {
                GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            }
            if (oldDitherEnabled != 0) {
                GLES20.glEnable(GLES20.GL_DITHER);
            }

            // The saved filters are written back to the 2D texture bound on unit 0.
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, oldTexMinFilter);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, oldTexMagFilter);
            GLES20.glDisableVertexAttribArray(mPositionAttrib);
            GLES20.glDisableVertexAttribArray(mTexCoordsAttrib);
            return true;
        }

        /**
         * Logs a GL error code by its enum name, or as a number for codes not listed.
         */
        private void showGlError(String op, int error) {
            switch (error) {
                case GLES20.GL_INVALID_ENUM:
                    Log.e(TAG, op + ": glGetError GL_INVALID_ENUM");
                    break;
                case GLES20.GL_INVALID_VALUE:
                    Log.e(TAG, op + ": glGetError GL_INVALID_VALUE");
                    break;
                case GLES20.GL_INVALID_OPERATION:
                    Log.e(TAG, op + ": glGetError GL_INVALID_OPERATION");
                    break;
                case GLES20.GL_INVALID_FRAMEBUFFER_OPERATION:
                    Log.e(TAG, op + ": glGetError GL_INVALID_FRAMEBUFFER_OPERATION");
                    break;
                case GLES20.GL_OUT_OF_MEMORY:
                    Log.e(TAG, op + ": glGetError GL_OUT_OF_MEMORY");
                    break;
                case GLES20.GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT:
                    Log.e(TAG, op + ": glGetError GL_FRAMEBUFFER_INCOMPLETE_ATTACHMENT");
                    break;
                case GLES20.GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS:
                    Log.e(TAG, op + ": glGetError GL_FRAMEBUFFER_INCOMPLETE_DIMENSIONS");
                    break;
                case GLES20.GL_FRAMEBUFFER_UNSUPPORTED:
                    Log.e(TAG, op + ": glGetError GL_FRAMEBUFFER_UNSUPPORTED");
                    break;
                default:
                    Log.e(TAG, op + ": glGetError " + error);
            }
        }

        /**
         * Reads and clears one pending GL error; a non-zero error is logged and thrown, tagged
         * with the step name.
         */
        private void glVerify(String op) {
            int error = GLES20.glGetError();
            if (error != GLES20.GL_NO_ERROR) {
                showGlError(op, error);
                throw new RuntimeException(op + ": glGetError " + error);
            }
        }

        /**
         * Frees each object only when its name is positive and then sets it to -1, so repeated
         * calls do nothing. The Surface is released before its SurfaceTexture.
         */
        public void release() {
            if (mSurface != null) {
                mSurface.release();
                mSurface = null;
            }
            if (mSurfaceTexture != null) {
                mSurfaceTexture.release();
                mSurfaceTexture = null;
            }
            int[] resourcesIDArry = new int[1];
            if (mBlitBuffer > 0) {
                resourcesIDArry[0] = mBlitBuffer;
                GLES20.glDeleteBuffers(1, resourcesIDArry, 0);
                mBlitBuffer = -1;
            }
            if (mProgram > 0) {
                GLES20.glDeleteProgram(mProgram);
                mProgram = -1;
            }
            if (mBlitVertexShaderID > 0) {
                GLES20.glDeleteShader(mBlitVertexShaderID);
                mBlitVertexShaderID = -1;
            }
            if (mBlitFragmentShaderID > 0) {
                GLES20.glDeleteShader(mBlitFragmentShaderID);
                mBlitFragmentShaderID = -1;
            }
            if (mFBO > 0) {
                resourcesIDArry[0] = mFBO;
                GLES20.glDeleteFramebuffers(1, resourcesIDArry, 0);
                mFBO = -1;
            }
            if (mTextureID > 0) {
                resourcesIDArry[0] = mTextureID;
                GLES20.glDeleteTextures(1, resourcesIDArry, 0);
                mTextureID = -1;
            }
        }
    }

    /**
     * getStatus returns the value field of these constants, not the constants themselves.
     */
    enum Status {
        STATUS_STOP(0),
        STATUS_WAIT_PREP(1),
        STATUS_PREP(2),
        STATUS_READY(3),
        STATUS_PLAYING(4),
        STATUS_PLAYEND(5),
        STATUS_ERROR(6);

        public int value;

        Status(int intValue) {
            this.value = intValue;
        }
    }
}
