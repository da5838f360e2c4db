/*
 * Contract for a number view: set an int or float target, a duration and an end callback, then
 * start.
 */
package com.melletra.m.widget;

public interface IRiseNumber {
    public void start();
    
    public void withNumber(int number);
    
    public void withNumber(float number);
    
    public void setDuration(long duration);
    
    public void setOnEndListener(RiseNumberTextView.EndListener callback);
}
