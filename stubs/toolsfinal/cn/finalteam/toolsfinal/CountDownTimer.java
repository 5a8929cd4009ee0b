// Stands in for toolsfinal's CountDownTimer: hands on to android.os.CountDownTimer.
package cn.finalteam.toolsfinal;

public abstract class CountDownTimer {
    private final android.os.CountDownTimer mTimer;

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mTimer = new android.os.CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                CountDownTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                CountDownTimer.this.onFinish();
            }
        };
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public void start() {
        mTimer.start();
    }

    public void cancel() {
        mTimer.cancel();
    }
}
