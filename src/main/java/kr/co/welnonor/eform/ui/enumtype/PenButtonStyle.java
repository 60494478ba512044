/*
 * Declares two pen button styles: Line and Circle.
 */
package kr.co.welnonor.eform.ui.enumtype;

public enum PenButtonStyle {
    Line, Circle
}
