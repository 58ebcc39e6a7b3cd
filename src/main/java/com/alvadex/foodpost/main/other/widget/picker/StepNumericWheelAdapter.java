package com.alvadex.foodpost.main.other.widget.picker;

import com.bigkoo.pickerview.adapter.WheelAdapter;

/**
 * The default Numeric Adapter between min(默认为0) and max(默认为9) value
 */
public class StepNumericWheelAdapter implements WheelAdapter {

    /**
     * The default max value
     */
    public static final int DEFAULT_MAX_VALUE = 9;

    /**
     * The default min value
     */
    private static final int DEFAULT_MIN_VALUE = 0;

    // Values
    private int minValue;
    private int maxValue;

    private int step;

    /**
     * Default constructor
     */
    public StepNumericWheelAdapter() {
        this(DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public StepNumericWheelAdapter(int minValue, int maxValue) {
        this(minValue, maxValue, 1);
    }

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param step     the wheel step min is 1
     */
    public StepNumericWheelAdapter(int minValue, int maxValue, int step) {
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.step = step;
    }

    @Override
    public Object getItem(int index) {
        if (index >= 0 && index < getItemsCount()) {
            return minValue + (step * index);
        }
        return 0;
    }

    @Override
    public int getItemsCount() {
        return (maxValue - minValue + step) / step;
    }

    @Override
    public int indexOf(Object o) {
        try {
            return ((Integer) o - minValue) / step;
        } catch (Exception e) {
            return 0;
        }
    }
}
