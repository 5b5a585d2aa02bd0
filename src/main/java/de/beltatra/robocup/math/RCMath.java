package de.beltatra.robocup.math;

import de.beltatra.robocup.geometry.Vektor;

public final class RCMath {

    /**
     * Adds one full turn to a negative normalized angle, so -90 becomes 270.
     */
    public final static double getPositiveNormalizedAngle(double pAngle){
        pAngle=Vektor.normalize(pAngle);
        return pAngle<0.0 ? pAngle+360.0 : pAngle;
    }
    
    public final static Vektor getSpeedFromPositions(Vektor pOldPosition, Vektor pNewPosition, int pStepsAgo, double pDecayRate, Vektor pBuffer){
        double dist=pOldPosition.getDistance(pNewPosition);
        double angle=pOldPosition.getAngleTo(pNewPosition);
        double divisor=1.0;
        // divisor = 1 + r + r^2 + ... + r^(pStepsAgo-1). For pStepsAgo=3 and r=0.5 this gives
        // 1.75; pStepsAgo <= 1 leaves it at 1.
        for(int i=1;i<pStepsAgo;i++){
            divisor+=Math.pow(pDecayRate, i);
        }
        dist/=divisor;
        // pBuffer is overwritten and returned, so no new Vektor is created per call.
        pBuffer.setVektor(dist, angle);
        pBuffer.multThis(Math.pow(pDecayRate, pStepsAgo));
        return pBuffer;
    }
    
    /**
     * checks if angle pValue is between angle pLeftAngle and pRightAngle, all given in absolut angle degrees
     * @return can also handle angles ofer the 0axe
     */
    public final static boolean isBetween(double pValue, double pLeftAngle, double pRightAngle){
    	//TODO: kann besser gemacht werden
        if (pLeftAngle < pRightAngle) {
            return (pValue >= pLeftAngle)
                    && (pValue <= pRightAngle);
        }
        // The range wraps past 0, so the right bound is moved up by one turn: left 350 and right
        // 10 become 350..370, and a value of -5 is tested as 355.
        pRightAngle = pRightAngle + 360;
        pValue = pValue + ((pValue < pLeftAngle) ? 360 : 0);
        return (pValue >= pLeftAngle) && (pValue <= pRightAngle);
    }
    
    /** rounds double to given Precision
     */
    public final static double round(double pNumber, int pPrecision){
        double aMultiplier=Math.pow(10, pPrecision);
        // Math.rint rounds halves to even, so 0.125 at precision 2 gives 0.12. A negative
        // precision rounds to tens, hundreds and so on.
        return Math.rint(pNumber*aMultiplier)/aMultiplier;
    }
    
    public final static double round2(double pNumber){
        return round(pNumber, 2);
    }
    
}
