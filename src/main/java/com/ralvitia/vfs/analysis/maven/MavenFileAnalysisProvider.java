/*
 * Finds a Maven pom.xml in a virtual file system and copies its coordinates into a
 * MavenAnalysisReport. The search tries three places in order: the root pom.xml, then a
 * META-INF/maven/group/artifact/pom.xml as packed inside a jar, then a pom.xml in a lone top-level
 * folder. Every place that is found ends in analysePom, which parses the XML and reads project
 * fields by XPath. Only the root and subfolder cases mark the report as source; a pom found under
 * META-INF leaves that flag untouched.
 */
package com.ralvitia.vfs.analysis.maven;

import com.ralvitia.commons.StringUtils;
import com.ralvitia.commons.xml.XPathUtils;
import com.ralvitia.commons.xml.XmlUtils;
import com.ralvitia.vfs.VFile;
import com.ralvitia.vfs.VFileSystem;
import com.ralvitia.vfs.analysis.FileAnalysisCombinedReport;
import com.ralvitia.vfs.analysis.FileAnalysisProvider;
import com.ralvitia.vfs.analysis.FileAnalysisReport;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class MavenFileAnalysisProvider implements FileAnalysisProvider {
    /**
     * Top-level entries with these names are dropped before counting folders, so an archive
     * holding "proj/" and "__MACOSX/" still counts as one folder.
     */
    private static final List<String> FILES_IGNORE = List.of("__MACOSX");

    @Override
    public FileAnalysisReport analyse(VFileSystem vfs, FileAnalysisCombinedReport combinedReport) throws Exception {
        return analyse(new MavenAnalysisReport(), vfs);
    }

    /**
     * Returns the same report it was given, filled in place; errors from findPom are added to it
     * rather than thrown.
     */
    protected FileAnalysisReport analyse(MavenAnalysisReport report, VFileSystem vfs) throws Exception {
        // check main dir
        VFile pomXml = vfs.getFile("pom.xml");
        // Requires a regular file, so a folder named pom.xml falls through to the other searches.
        if (pomXml.exists() && pomXml.isFile()) {
            analysePom(report, pomXml);
            report.setSource(true);
        } else {
            // maven style in jar file or sources with subfolder
            Optional<VFile> pomOpt = findPom(vfs, report);
            // Without a META-INF pom that is a regular file, the single-subfolder check runs.
            pomXml = pomOpt.orElse(pomXml);
            if (pomXml.isFile()) {
                analysePom(report, pomXml);
            } else {
                analyseSourcePomInSubDir(report, vfs);
            }
        }
        return report;
    }

    /**
     * Succeeds only when exactly one entry remains after filtering, that entry is a directory, and
     * it holds a pom.xml. On success the folder path becomes the report's source path; in every
     * other case the report is left unchanged and false is returned.
     */
    public static boolean analyseSourcePomInSubDir(MavenAnalysisReport report, VFileSystem vfs) throws IOException,
            SAXException, XPathExpressionException {
        List<VFile> files = vfs.listFiles().stream().filter(f -> !FILES_IGNORE.contains(f.getName()))
                .collect(Collectors.toList());
        // Zero entries, or two or more real entries such as "src" and "docs", fall straight to
        // false.
        if (files.size() == 1) {
            VFile folder = files.get(0);
            if (folder.isDirectory()) {
                VFile pomXml = folder.getChild("pom.xml");
                if (pomXml.exists()) {
                    analysePom(report, pomXml);
                    report.setSource(true);
                    report.setSourcePath(folder.getPath());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Root pom first, then the single-subfolder fallback. Either marks the report as source, as
     * analyse does for a root pom.
     */
    public static boolean analyseSourcePom(MavenAnalysisReport report, VFileSystem vfs) throws XPathExpressionException,
            IOException,
            SAXException {
        // Tests only exists, not isFile, unlike the root check in analyse.
        VFile pom = vfs.getFile("pom.xml");
        if (pom.exists()) {
            analysePom(report, pom);
            report.setSource(true);
            return true;
        } else {
            return analyseSourcePomInSubDir(report, vfs);
        }
    }

    public static void analysePom(MavenAnalysisReport report, VFile pomXml) throws IOException, SAXException, XPathExpressionException {
        try (InputStream is = pomXml.openInputStream()) {
            analysePom(report, is);
        }
    }

    public static void analysePom(MavenAnalysisReport report, InputStream is) throws IOException, SAXException, XPathExpressionException {
        // Parsing runs before any report field is set, so a malformed pom throws and leaves the
        // report as it was.
        Document pomDoc = XmlUtils.parse(is, false);
        report.setPomFound(true);
        report.setPomXml(pomDoc);
        // Each missing element is returned by evalXPathString and stored as it stands; only
        // groupId and version get a second try.
        String artifactId = XPathUtils.evalXPathString("/project/artifactId", pomDoc);
        String packaging = XPathUtils.evalXPathString("/project/packaging", pomDoc);
        String groupId = XPathUtils.evalXPathString("/project/groupId", pomDoc);
        // A child pom that inherits its coordinates gets them from the parent block, e.g. no
        // groupId but a parent groupId of org.x yields org.x.
        if (StringUtils.isBlank(groupId)) {
            groupId = XPathUtils.evalXPathString("/project/parent/groupId", pomDoc);
        }
        String version = XPathUtils.evalXPathString("/project/version", pomDoc);
        if (StringUtils.isBlank(version)) {
            version = XPathUtils.evalXPathString("/project/parent/version", pomDoc);
        }
        report.setPackaging(packaging);
        report.setArtifactId(artifactId);
        report.setGroupId(groupId);
        report.setVersion(version);
        report.setName(XPathUtils.evalXPathString("/project/name", pomDoc));
    }

    /**
     * Walks META-INF/maven down exactly two levels, group then artifact, each of which must have
     * one child only; an empty level or a missing pom.xml gives an empty result.
     */
    protected Optional<VFile> findPom(VFileSystem vfs, MavenAnalysisReport report) {
        VFile mavenFolder = vfs.getFile("META-INF/maven");
        if (mavenFolder.exists()) {
            Optional<VFile> mavenGroupFolderOpt = findSingleChildFolder(mavenFolder, report);
            if (mavenGroupFolderOpt.isPresent()) {
                Optional<VFile> mavenArtifactFolder = findSingleChildFolder(mavenGroupFolderOpt.get(), report);
                if (mavenArtifactFolder.isPresent()) {
                    VFile pomXml = mavenArtifactFolder.get().getChild("pom.xml");
                    if (pomXml.exists()) {
                        return Optional.of(pomXml);
                    }
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Returns the only child without checking that it is a directory; a plain file there makes the
     * later getChild lookup miss pom.xml.
     */
    private Optional<VFile> findSingleChildFolder(VFile folder, MavenAnalysisReport report) {
        List<VFile> children = folder.listFiles();
        int count = children.size();
        if (count == 0) {
            return Optional.empty();
        } else if (count > 1) {
            // More than one child is reported as an error in the report, while an empty folder is
            // not.
            report.addError("Multiple maven folders found");
            return Optional.empty();
        } else {
            return Optional.of(children.get(0));
        }
    }
}
