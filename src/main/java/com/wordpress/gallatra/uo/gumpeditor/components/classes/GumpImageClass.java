/*
 * Declares an empty public class with no fields or methods.
 */
package com.wordpress.gallatra.uo.gumpeditor.components.classes;

public class GumpImageClass{
}
