/*
 * Stand-in for com.plattysoft.leonids.ParticleSystem (the Leonids particle library): draws the
 * drawable as particles in a view laid over the activity's content (android.R.id.content). They
 * are emitted at a point for a time at a rate (at most maxParticles alive), each in a random
 * direction with a speed (px per ms), scale and rotation speed (degrees per s) from the ranges,
 * living timeToLive ms and fading out over the last fade-out ms; the view is removed when the last
 * particle is gone.
 */
package com.plattysoft.leonids;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ParticleSystem {
    private final Activity activity;
    private final int maxParticles;
    private final Drawable drawable;
    private final long timeToLive;
    private final Random random = new Random();
    private final List<Particle> particles = new ArrayList<>();

    private float minScale = 1f;
    private float maxScale = 1f;
    private float minSpeed;
    private float maxSpeed;
    private float minRotationSpeed;
    private float maxRotationSpeed;
    private long fadeOutMillis;
    private Interpolator fadeOutInterpolator = new LinearInterpolator();

    // The running emission: the point in the overlay's coordinates, the rate and the time.
    private float emitterX;
    private float emitterY;
    private int particlesPerSecond;
    private int emittingTime;
    private long emitted;
    private long now;

    @SuppressWarnings("deprecation")
    public ParticleSystem(Activity activity, int maxParticles, int drawableRedId, long timeToLive) {
        this.activity = activity;
        this.maxParticles = maxParticles;
        this.drawable = activity.getResources().getDrawable(drawableRedId).mutate();
        this.timeToLive = timeToLive;
    }

    public ParticleSystem setScaleRange(float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        return this;
    }

    public ParticleSystem setSpeedRange(float speedMin, float speedMax) {
        this.minSpeed = speedMin;
        this.maxSpeed = speedMax;
        return this;
    }

    public ParticleSystem setRotationSpeedRange(float minRotationSpeed, float maxRotationSpeed) {
        this.minRotationSpeed = minRotationSpeed;
        this.maxRotationSpeed = maxRotationSpeed;
        return this;
    }

    public ParticleSystem setFadeOut(long millisecondsBeforeEnd, Interpolator interpolator) {
        this.fadeOutMillis = millisecondsBeforeEnd;
        this.fadeOutInterpolator = interpolator;
        return this;
    }

    /**
     * Emits from (emitterX, emitterY), window coordinates, for emittingTime ms.
     */
    public void emit(int emitterX, int emitterY, int particlesPerSecond, int emittingTime) {
        final ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        this.emitterX = emitterX - location[0];
        this.emitterY = emitterY - location[1];
        this.particlesPerSecond = particlesPerSecond;
        this.emittingTime = emittingTime;

        final View view = new View(activity) {
            @Override
            protected void onDraw(Canvas canvas) {
                drawParticles(canvas);
            }
        };
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Driven frame by frame on the view's animation callbacks, by the clock rather than by an
        // animator, so that a zero animator duration scale does not cut the burst short.
        final long start = SystemClock.uptimeMillis();
        view.postOnAnimation(new Runnable() {
            @Override
            public void run() {
                update(SystemClock.uptimeMillis() - start);
                if (now >= ParticleSystem.this.emittingTime && particles.isEmpty()) {
                    parent.removeView(view);
                } else {
                    view.invalidate();
                    view.postOnAnimation(this);
                }
            }
        });
    }

    /**
     * Drops the particles whose time is over, then emits those due by this time.
     */
    private void update(long time) {
        now = time;
        Iterator<Particle> iterator = particles.iterator();
        while (iterator.hasNext()) {
            if (now - iterator.next().birth >= timeToLive) {
                iterator.remove();
            }
        }
        long due = Math.min(now, emittingTime) * particlesPerSecond / 1000;
        while (emitted < due) {
            long birth = emitted * 1000 / particlesPerSecond;
            emitted++;
            if (particles.size() < maxParticles && now - birth < timeToLive) {
                double angle = random.nextDouble() * 2 * Math.PI;
                float speed = between(minSpeed, maxSpeed);
                particles.add(new Particle(birth, (float) (speed * Math.cos(angle)),
                        (float) (speed * Math.sin(angle)), between(minScale, maxScale),
                        between(minRotationSpeed, maxRotationSpeed)));
            }
        }
    }

    private void drawParticles(Canvas canvas) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            width = height = (int) (24 * activity.getResources().getDisplayMetrics().density);
        }
        drawable.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
        long fadeStart = timeToLive - fadeOutMillis;
        for (Particle particle : particles) {
            long age = now - particle.birth;
            int alpha = 255;
            if (fadeOutMillis > 0 && age > fadeStart) {
                float fraction = Math.min(1f, (age - fadeStart) / (float) fadeOutMillis);
                alpha = (int) (255 * (1f - fadeOutInterpolator.getInterpolation(fraction)));
            }
            canvas.save();
            canvas.translate(emitterX + particle.speedX * age, emitterY + particle.speedY * age);
            canvas.rotate(particle.rotationSpeed * age / 1000f);
            canvas.scale(particle.scale, particle.scale);
            drawable.setAlpha(Math.max(0, Math.min(255, alpha)));
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    private float between(float min, float max) {
        return min + random.nextFloat() * (max - min);
    }

    private static final class Particle {
        final long birth;
        final float speedX;
        final float speedY;
        final float scale;
        final float rotationSpeed;

        Particle(long birth, float speedX, float speedY, float scale, float rotationSpeed) {
            this.birth = birth;
            this.speedX = speedX;
            this.speedY = speedY;
            this.scale = scale;
            this.rotationSpeed = rotationSpeed;
        }
    }
}
