/*
 * Declares an empty package-private class with no members.
 */
package com.dralanor.coffeeshop.view.roundedbutton;

class ButtonDrawableBuilder$1 
{
}
