/*
 * Immutable pair of a whole amount and a currency. Its arithmetic returns new instances, and
 * toString shows the amount through format2.
 */
package com.vallalix.android.tapzoo.model;

import java.text.DecimalFormat;

public class CurrencyAmount {

    public static final CurrencyAmount ZERO = new CurrencyAmount(0L, Currency.coins);

    private final long amount;
    private final Currency currency;

    public CurrencyAmount(long amount, Currency currency) {
        this.amount = amount;
        this.currency = currency;
    }

    public static String format2(long price, Currency currency) {
        // Exactly 1 uses the currency's singular name; every other value, including 0, uses the
        // plural. Digits are grouped by the default locale.
        String currencyDisplay = price == 1L ? currency.names.second : currency.names.fourth;
        return DecimalFormat.getInstance().format(price) + " " + currencyDisplay;
    }

    /**
     * Keeps the currency and replaces only the amount.
     */
    public CurrencyAmount withAmount(int amount) {
        return new CurrencyAmount(amount, currency);
    }

    public CurrencyAmount multiply(int n) {
        return new CurrencyAmount(amount * n, currency);
    }

    /**
     * Scales the amount by number/total and rounds up, with a negative number counted as zero. For
     * example, amount 100, number 1 and total 3 give ceil(33.3) = 34. The division is done in
     * float before narrowing to int.
     */
    public CurrencyAmount proportion(long number, long total) {
        return withAmount((int) Math.ceil((float) (Math.max(0, number) *
                getAmount()) / total));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CurrencyAmount that = (CurrencyAmount) o;

        if (amount != that.amount) return false;
        if (currency != that.currency) return false;

        return true;
    }

    public Currency getCurrency() {
        return currency;
    }

    @Override
    public int hashCode() {
        int result = (int) amount;
        result = 31 * result + (currency != null ? currency.hashCode() : 0);
        return result;
    }

    public long getAmount() {
        return amount;
    }

    @Override
    public String toString() {
        return format2(amount, currency);
    }
}
