package com.nortetix.deployment;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertThrows;

class DeploymentInfoTest {
    @Test
    void classWithoutDeploymentPropertiesIsRefused() {
        // DeploymentInfoTest carries no deployment properties, so getForClass throws instead of
        // returning.
        assertThrows(IllegalStateException.class, () -> DeploymentInfo.getForClass(DeploymentInfoTest.class));
    }
}
