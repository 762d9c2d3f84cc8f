/*
 * Pairs an Android Paint with an integer sweep angle and an order value. All three are set through
 * the only constructor and can be changed later with setters.
 */
package com.cytetra.model;

import android.graphics.Paint;

public class DashBoardRegion {
    /**
     * The 0 initializer is always overwritten, because the only constructor assigns order.
     */
    private int order = 0;
    /**
     * Holds the caller's Paint reference; a colour or stroke change made to that Paint later also
     * shows in this region and in any other holder of it.
     */
    private Paint paint;
    private int sweepAngle;
    
    public DashBoardRegion(Paint paint, int sweepAngle, int order) {
        super();
        this.paint = paint;
        this.sweepAngle = sweepAngle;
        this.order = order;
    }
    
    public int getOrder() {
        return order;
    }
    
    public Paint getPaint() {
        return paint;
    }
    
    public int getSweepAngle() {
        return sweepAngle;
    }
    
    public void setOrder(int order) {
        this.order = order;
    }
    
    public void setPaint(Paint paint) {
        this.paint = paint;
    }
    
    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
    }
    
    @Override
    public String toString() {
        return "DashBoardRegion [order=" + order + ", paint=" + paint + ", sweepAngle=" + sweepAngle + "]";
    }
    
}
