/*
 * Component view the messaging base casts to; injectService performs its one-time injection.
 */
package app.service;

public interface MessagingInjector {
    void injectService();
}
