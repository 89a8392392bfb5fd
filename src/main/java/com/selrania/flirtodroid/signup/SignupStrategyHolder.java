/*
 * Process-wide holder for the current SignupStrategy, created on the first getInstance call. The
 * strategy is null until setStrategy runs, and the package-private field lets signup classes read
 * it directly.
 */
package com.selrania.flirtodroid.signup;

public final class SignupStrategyHolder
{
    private static SignupStrategyHolder instance;
    SignupStrategy strategy;
    
    private SignupStrategyHolder()
    {
    }
    
    public static SignupStrategyHolder getInstance()
    {
        if (SignupStrategyHolder.instance == null) {
            SignupStrategyHolder.instance = new SignupStrategyHolder();
        }
        return SignupStrategyHolder.instance;
    }
    
    public final void setStrategy(final SignupStrategy strategy) {
        this.strategy = strategy;
    }
    
    public final SignupStrategy getStrategy() {
        return this.strategy;
    }
}
