/*
 * Keeps one SoundPool with the two answer sounds for the whole process; it is created on the first
 * getDefault call and reused afterwards.
 */
package com.calvevan.interactive.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.calvevan.interactive.R;

/**
 * 答题提示音：0 答对，1 答错
 */
public class QuestionSoundPlayUtil {

    private static volatile QuestionSoundPlayUtil instance;

    private final SoundPool soundPool;
    private final int[] soundIds;

    public static QuestionSoundPlayUtil getDefault(Context context) {
        // Double-checked locking: the volatile field lets later calls skip the lock. The second
        // check stops two threads that both saw null from each building a pool.
        if (instance == null) {
            synchronized (QuestionSoundPlayUtil.class) {
                if (instance == null) {
                    instance = new QuestionSoundPlayUtil(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private QuestionSoundPlayUtil(Context context) {
        // Allows at most two streams at once, so the two sounds can overlap.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        soundIds = new int[]{
                soundPool.load(context, R.raw.question_answer_correct, 1),
                soundPool.load(context, R.raw.question_answer_wrong, 1)
        };
    }

    public void playSound(int index) {
        // Plays at full volume on both sides, priority 1, no loop and normal rate. An index other
        // than 0 or 1 throws ArrayIndexOutOfBoundsException.
        soundPool.play(soundIds[index], 1f, 1f, 1, 0, 1f);
    }
}
