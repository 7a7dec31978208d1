/*
 * Writes small poms into a fresh JUnit temporary folder in different layouts, runs
 * MavenFileAnalysisProvider over a VFileSystemFSImpl of that folder and checks the report. The
 * layouts covered are a root pom, the META-INF/maven layout of a built jar, a sole project folder
 * beside noise, two competing folders, and two Maven folders. The tests check the coordinates,
 * pomFound, source, sourcePath and errors.
 */
package com.ralvitia.vfs.analysis.maven;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralvitia.vfs.analysis.FileAnalysisCombinedReport;
import com.ralvitia.vfs.provider.fs.VFileSystemFSImpl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MavenFileAnalysisProviderTest {
    /**
     * A minimal pom with its own coordinates and no parent, shared by the layout tests.
     */
    private static final String POM = "<project><groupId>g</groupId><artifactId>a</artifactId><version>1</version></project>";

    @TempDir
    Path dir;

    @Test
    void rootPomIsSourceAndInheritsGroupIdAndVersionFromParent() throws Exception {
        // groupId and version are missing from project but present in parent, so the expected
        // values pg and 2 show they are inherited; packaging and name come directly from the
        // project.
        write("pom.xml", "<project><parent><groupId>pg</groupId><version>2</version></parent>"
                + "<artifactId>a</artifactId><packaging>war</packaging><name>A</name></project>");
        MavenAnalysisReport report = analyse();
        assertEquals(List.of("pg", "a", "2", "war", "A"), List.of(report.getGroupId(), report.getArtifactId(),
                report.getVersion(), report.getPackaging(), report.getName()));
        assertTrue(report.isPomFound() && report.isSource());

        MavenAnalysisReport sourceReport = new MavenAnalysisReport();
        // analyseSourcePom is called directly with an empty report, and is expected to return true
        // and mark a root pom as source.
        assertTrue(MavenFileAnalysisProvider.analyseSourcePom(sourceReport, new VFileSystemFSImpl(dir)));
        assertTrue(sourceReport.isSource());
    }

    @Test
    void jarLayoutPomIsNotSource() throws Exception {
        // The path shape a packaged jar carries: META-INF/maven/<groupId>/<artifactId>/pom.xml.
        write("META-INF/maven/g/a/pom.xml", POM);
        MavenAnalysisReport report = analyse();
        assertEquals("a", report.getArtifactId());
        assertTrue(report.isPomFound());
        assertFalse(report.isSource());
    }

    @Test
    void soleTopLevelFolderIsSourceAndOtherLayoutsAreNot() throws Exception {
        write("myproject/pom.xml", POM);
        // The __MACOSX folder beside myproject is expected not to count as a second top-level
        // folder.
        Files.createDirectory(dir.resolve("__MACOSX"));
        MavenAnalysisReport report = analyse();
        assertEquals("g", report.getGroupId());
        assertTrue(report.isSource());
        assertEquals("myproject", report.getSourcePath());

        // A second real folder with a pom makes the layout ambiguous, and then no pom is reported
        // at all.
        write("other/pom.xml", POM);
        assertFalse(analyse().isPomFound());
    }

    @Test
    void multipleMavenFoldersIsAnError() throws Exception {
        // Two groupId folders under META-INF/maven must give exactly one error and no pom.
        write("META-INF/maven/g1/a/pom.xml", POM);
        write("META-INF/maven/g2/a/pom.xml", POM);
        MavenAnalysisReport report = analyse();
        assertEquals(List.of("Multiple maven folders found"), report.getErrors());
        assertFalse(report.isPomFound());
    }

    /**
     * Passes an empty combined report, where Example passes null.
     */
    private MavenAnalysisReport analyse() throws Exception {
        return (MavenAnalysisReport) new MavenFileAnalysisProvider().analyse(new VFileSystemFSImpl(dir),
                new FileAnalysisCombinedReport());
    }

    private void write(String path, String content) throws Exception {
        // Parent folders are created first because Files.writeString does not create them.
        Files.createDirectories(dir.resolve(path).getParent());
        Files.writeString(dir.resolve(path), content);
    }
}
