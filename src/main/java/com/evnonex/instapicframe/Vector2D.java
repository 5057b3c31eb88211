/*
 * Mutable two-component float vector used for distance and angle math. The static helpers
 * subtract, getDistance, getNormalized and getSignedAngleBetween return new instances and leave
 * their arguments unchanged. add and the set methods change this vector and return it for
 * chaining.
 */
package com.evnonex.instapicframe;

public class Vector2D
{
    private float x;
    private float y;

    public Vector2D()
    {

    }

    public Vector2D(float x, float y)
    {
        this.x = x;
        this.y = y;
    }

    public Vector2D(Vector2D vector)
    {
        x = vector.x;
        y = vector.y;

    }

    public static float getDistance(Vector2D v1, Vector2D v2)
    {
        return subtract(v1, v2).getLength();
    }

    public static Vector2D getNormalized(Vector2D vector)
    {
        float length = vector.getLength();

        // A zero-length vector comes back as (0, 0) instead of dividing by zero, which would give
        // NaN.
        if (length == 0)
        {
            return new Vector2D();
        }
        else
        {
            return new Vector2D(vector.x / length, vector.y / length);
        }
    }

    /**
     * Returns the angle in radians that rotates A onto B, computed as atan2 of B minus atan2 of A.
     * With A = (1, 0) and B = (0, 1) it gives π/2 - 0 = π/2. The result is not wrapped, so it lies
     * between -2π and 2π; A at angle 3 and B at -3 gives -6.
     */
    public static float getSignedAngleBetween(Vector2D vectorA, Vector2D vectorB)
    {
        vectorA = getNormalized(vectorA);
        vectorB = getNormalized(vectorB);
        double atanA = Math.atan2(vectorA.y, vectorA.x);
        double atanB = Math.atan2(vectorB.y, vectorB.x);
        return (float) (atanB - atanA);
    }

    public static Vector2D subtract(Vector2D v1, Vector2D v2)
    {
        return new Vector2D(v1.x - v2.x, v1.y - v2.y);
    }

    /**
     * Changes this vector in place rather than returning a new one.
     */
    public Vector2D add(Vector2D vector)
    {
        x += vector.getX();
        y += vector.getY();

        return this;
    }

    public float getLength()
    {
        return (float) Math.sqrt(x * x + y * y);
    }

    public float getX()
    {
        return x;
    }

    public float getY()
    {
        return y;
    }

    public Vector2D set(float x, float y)
    {
        this.x = x;
        this.y = y;
        return this;
    }

    public Vector2D set(Vector2D vector)
    {
        x = vector.getX();
        y = vector.getY();
        return this;
    }

    @Override
    public String toString()
    {
        // Formats four decimals in the default locale, e.g. (1.0000, 2.5000).
        return String.format("(%.4f, %.4f)", x, y);
    }
}
