/*
 * Supplies Tab and Shift+Tab focus order from a fixed list of components, wrapping at both ends;
 * the container argument is never used.
 */
package br.com.fennelor.classes.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * Focus order taken from a list of components: Tab goes to the next one in the list and wraps
 * around at the end.
 */
public class MyOwnFocusTraversalPolicy extends FocusTraversalPolicy {

    private final List<Component> order;

    public MyOwnFocusTraversalPolicy(List<Component> order) {
        // Copies the list, so later changes to the caller's list leave this order unchanged.
        this.order = new ArrayList<>(order);
    }

    @Override
    public Component getComponentAfter(Container focusCycleRoot, Component aComponent) {
        // With three components, index 2 gives (2+1)%3 = 0; an unlisted component gives 0, and an
        // empty list throws ArithmeticException.
        int idx = (order.indexOf(aComponent) + 1) % order.size();
        return order.get(idx);
    }

    @Override
    public Component getComponentBefore(Container focusCycleRoot, Component aComponent) {
        int idx = order.indexOf(aComponent) - 1;
        // An unlisted component yields -2, which also lands on the last element.
        if (idx < 0) {
            idx = order.size() - 1;
        }
        return order.get(idx);
    }

    @Override
    public Component getDefaultComponent(Container focusCycleRoot) {
        return order.get(0);
    }

    @Override
    public Component getLastComponent(Container focusCycleRoot) {
        return order.get(order.size() - 1);
    }

    @Override
    public Component getFirstComponent(Container focusCycleRoot) {
        return order.get(0);
    }
}
