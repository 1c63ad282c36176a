/*
 * Mutable data holder: the constructor stores its arguments unchecked, so a null title or color is
 * kept as is.
 */
package com.gartavik.numbersystemforstudent.adapter;

/**
 * One conversion topic of the Learn list: its position in title_array, its title and its badge
 * color.
 */
public class LearnItem {
    public int position;
    public String title;
    public String color;

    public LearnItem(int position, String title, String color) {
        this.position = position;
        this.title = title;
        this.color = color;
    }
}
